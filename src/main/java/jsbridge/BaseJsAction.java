package jsbridge;

/**
 * Base of the objects registered on a web view as JS bridge actions.
 */
public abstract class BaseJsAction implements IJsAction {
}
