/*
 * Single-method callback that receives whatever object the page hands over.
 */
package webclient;

/**
 * Object the pages register under "jsBridgeOperator"; the page calls operate with its argument.
 */
public interface JsBridgeOperator {

    void operate(Object obj);
}
