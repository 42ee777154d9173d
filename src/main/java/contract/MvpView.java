package contract;

/**
 * The view side of an MVP screen: what a {@link presenter.Presenter} is attached to.
 */
public interface MvpView {
}
