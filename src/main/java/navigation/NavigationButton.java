package navigation;

import android.view.View;

/**
 * A button of a {@link NavigationBar}: text over an image (by URL or resource id).
 */
public interface NavigationButton extends NavigationTextView {

    void setImage(String url);

    void setImageResource(int id);

    void setWidth(int widthSize);

    void setOnClickListener(View.OnClickListener listener);
}
