// Stand-in for the type of MainActivity's unused pendingAction field.
package unnamed;

public final class PendingAction {}
