/*
 * Overlay fragment that loads its url into the layout's WebView once the view exists; create makes
 * a page that clearPages will close.
 */
package core.app.web.page;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import core.app.ui.BaseDialogFragment;
import net.caltano.garden.R;

/** A web page over the app. A page made with createPage(url, true) stays when the others are cleared. */
public class PageInfo extends BaseDialogFragment {
    public String url;
    public boolean page;

    public static PageInfo create(String url) {
        return createPage(url, false);
    }

    public static PageInfo createPage(String url, boolean page) {
        // The fields are set directly rather than through arguments, so they are not restored if
        // the system recreates the fragment.
        PageInfo info = new PageInfo();
        info.url = url;
        info.page = page;
        return info;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((WebView) view.findViewById(R.id.web)).loadUrl(url);
    }
}
