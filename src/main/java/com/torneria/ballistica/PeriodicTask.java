/*
 * Runnable that re-reads the owner's context on each run and calls its periodicProcess unless that
 * context is paused.
 */
package com.torneria.ballistica;

import unnamed.ContextOwner;

public final class PeriodicTask implements Runnable {
    public final ContextOwner    owner;
    public PeriodicTask(ContextOwner owner) { super(); this.owner = owner; }

    @Override
    public final void
    run()
    {
        BallisticaContext ctx = owner.context;
        if (!ctx.paused) { ctx.periodicProcess(); }
    }
}
