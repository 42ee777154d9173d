package jsbridge;

/**
 * The page that hosts a web view; the JS interfaces of its web view hear when it starts.
 */
public interface Controller {
}
