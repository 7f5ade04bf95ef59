/*
 * Builds one viewer page from its arguments. newInstance stores the asset name, title, caption and
 * caption flag in a Bundle, and onCreateView reads them to load the photo from the assets through
 * Glide and fill the text views. setCaptionVisibility updates the arguments and, while the view
 * exists, the caption itself.
 */
package com.mivorio.dev623844.app824365;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** One page of the viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET = "asset_name";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private AdManager adManager;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetName, String title, String caption,
            boolean captionsVisible, AdManager adManager) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_ASSET, assetName);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Not stored in the Bundle, so it is held only by this instance.
        fragment.adManager = adManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        final Bundle args = getArguments();

        final ImageView photo = (ImageView) root.findViewById(R.id.photo);
        // Registers the photo for the activity's context menu, so a long press on it opens that
        // menu.
        getActivity().registerForContextMenu(photo);
        Glide.with(this).load(Uri.parse("file:///android_asset/" + args.getString(ARG_ASSET))).into(photo);

        ((TextView) root.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) root.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // The flag is read each time the view is made, so a page rebuilt after
        // setCaptionVisibility shows the latest state.
        captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared with the view, so setCaptionVisibility stops touching a view that is gone.
        captionView = null;
    }

    /** Kept in the arguments, so a page whose view is not made yet shows it too. */
    public void setCaptionVisibility(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        if (animate) {
            // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
            // short animation time.
            final AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
