package navigation;

/**
 * Asks the main page to go back to its "home" tab.
 */
public class PopToMainPageEvent {
}
