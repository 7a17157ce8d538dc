package unnamed;

/**
 * Adds nothing of its own; all behaviour comes from ComponentBase.
 */
public final class DefaultComponent extends ComponentBase {
}
