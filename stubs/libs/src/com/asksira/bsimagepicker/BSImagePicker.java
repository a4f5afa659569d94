// Stand-in for the BSImagePicker library: it is not served by any repository this build can reach.
package com.asksira.bsimagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Once shown, opens the system image chooser (ACTION_GET_CONTENT, image/*) instead of its own
 * gallery sheet. Each chosen image is copied into the cache folder, so the listener gets a file
 * Uri whose getPath() is a readable file. The listener is the parent fragment, else the activity.
 * The dialog removes itself once the chooser returns.
 */
public class BSImagePicker extends DialogFragment {

    private static final int REQUEST_PICK = 4101;

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    /**
     * Thumbnail loader for the library's gallery grid; the system chooser draws its own.
     */
    public interface ImageLoaderDelegate {
        void loadImage(File imageFile, ImageView ivImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requireArguments().getInt("max") > 1);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Bundle args = requireArguments();
        if (resultCode == Activity.RESULT_OK && data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            try {
                List<Uri> files = new ArrayList<>();
                // Images past the maximum are dropped without notice here, while the library's own
                // grid refuses them and shows an over-selection message unless that message is
                // disabled.
                for (Uri uri : uris.subList(0, Math.min(uris.size(), args.getInt("max")))) {
                    files.add(toFile(uri));
                }
                if (args.getBoolean("multi") && files.size() >= args.getInt("min")) {
                    OnMultiImageSelectedListener listener = find(OnMultiImageSelectedListener.class);
                    if (listener != null) {
                        listener.onMultiImageSelected(files, getTag());
                    }
                } else if (!args.getBoolean("multi") && files.size() > 0) {
                    OnSingleImageSelectedListener listener = find(OnSingleImageSelectedListener.class);
                    if (listener != null) {
                        listener.onSingleImageSelected(files.get(0), getTag());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        dismissAllowingStateLoss();
    }

    private Uri toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri;
        }
        File file = new File(requireContext().getCacheDir(), "picked_" + System.nanoTime() + ".jpg");
        InputStream in = requireContext().getContentResolver().openInputStream(uri);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return Uri.fromFile(file);
    }

    private <L> L find(Class<L> type) {
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        }
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }

    public static class Builder {

        private final Bundle args = new Bundle();

        /**
         * The FileProvider authority the library uses for camera shots; the system chooser needs
         * none.
         */
        public Builder(String providerAuthority) {
            args.putInt("min", 1);
            args.putInt("max", 1);
        }

        public Builder isMultiSelect() {
            args.putBoolean("multi", true);
            return this;
        }

        public Builder setMinimumMultiSelectCount(int count) {
            args.putInt("min", count);
            return this;
        }

        public Builder setMaximumMultiSelectCount(int count) {
            args.putInt("max", count);
            return this;
        }

        /**
         * This and the next three color setters, and disableOverSelectionMessage, only return the
         * builder in this stub, whereas the library applies them to its multi-select bar and
         * over-selection message.
         */
        public Builder setMultiSelectBarBgColor(int colorRes) {
            return this;
        }

        public Builder setMultiSelectTextColor(int colorRes) {
            return this;
        }

        public Builder setMultiSelectDoneTextColor(int colorRes) {
            return this;
        }

        public Builder setOverSelectTextColor(int colorRes) {
            return this;
        }

        public Builder disableOverSelectionMessage() {
            return this;
        }

        public BSImagePicker build() {
            BSImagePicker picker = new BSImagePicker();
            picker.setArguments(args);
            return picker;
        }
    }
}
