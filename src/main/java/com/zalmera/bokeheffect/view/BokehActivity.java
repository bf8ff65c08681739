/*
 * Shows the picked photo under an effect layer that the user tunes and partly erases. onCreate
 * copies ImagePicker.pickedBitmap, sizes the preview to its aspect ratio, and gives it to
 * eraseBlendView with a default effect bitmap, then starts a BokehMaskTask on a second copy. After
 * that, preset taps, blend taps, seek bar moves and a picked effect image each reach
 * eraseBlendView through the listener callbacks and onActivityResult. Those callbacks dereference
 * binding, so they rely on onCreate having run first.
 */
package com.zalmera.bokeheffect.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.databinding.DataBindingUtil;

import com.google.android.gms.ads.AdRequest;
import com.zalmera.bokeheffect.R;

import app.ui.adapter.BlendAdapter;
import app.ui.adapter.BokehAdapter;
import app.ui.binding.BokehActivityBinding;
import app.ui.common.ImagePicker;
import app.segment.BokehMaskTask;
import app.core.common.AppContext;

/**
 * Registers itself as the listener for both horizontal lists, so tapping an item in either list
 * calls back into this activity.
 */
public class BokehActivity extends AppCompatActivity implements
        BokehAdapter.OnBokehSelectedListener, BlendAdapter.OnBlendSelectedListener {

    /**
     * Public so the inner ControlsHelper and EffectSeekListener, and the layout expressions, can
     * reach the same views.
     */
    public BokehActivityBinding binding;
    /**
     * Mutable ARGB_8888 copy of the picked image, which the preview shows as the unaffected layer.
     */
    public Bitmap bitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 999 result from request 100 is passed on as this activity's own result, while a 999
        // from request 499 closes this activity.
        if (requestCode == 100 && resultCode == 999) {
            setResult(999);
        } else if (requestCode == 499 && resultCode == 999) {
            finish();
        } else {
            // The image-picker request, the same one HomeActivity checks before
            // reading the picked bitmap.
            if (resultCode == RESULT_OK && requestCode == ImagePicker.PICK_IMAGE_REQUEST) {
                Bitmap imgBitmap = ImagePicker.getBitmap(this, requestCode, resultCode, data);
                binding.eraseBlendView.setEffectBitmap(imgBitmap);
                ((BokehAdapter) binding.bokehList.getAdapter()).selectedPosition = -1;
                binding.bokehList.getAdapter().notifyDataSetChanged();
                binding.pickImageButton.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the eraser panel is open, back only returns to the zoom panel and keeps the
        // activity open.
        if (binding.eraserPanel.getVisibility() == View.VISIBLE) {
            binding.controlsHelper.showZoomPanel();
            binding.eraseBlendView.setEffectZoom(true);
        } else {
            // The dialog is not cancelable, so it closes only through No, which has no listener
            // and just dismisses, or through Yes.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            LinearLayout layout = new LinearLayout(BokehActivity.this);
            layout.setOrientation(LinearLayout.VERTICAL);
            Spanned title = Html.fromHtml("<font color='#2196F3'>UH OH!</font>");
            alertDialogBuilder.setTitle(title);
            Spanned message = Html.fromHtml("<font color='#FFFFFF'>Do you want to discard changes?</font>");
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setView(layout);
            alertDialogBuilder.setNegativeButton("No", null);
            DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BokehActivity.discardChanges(BokehActivity.this);
                }
            };
            alertDialogBuilder.setPositiveButton("Yes", discardListener);
            Dialog dialog = alertDialogBuilder.create();
            dialog.show();
            // getWindow() is read after show(), and its background is replaced with the app's
            // backgroundColor.
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.backgroundColor)));
        }
    }

    /**
     * Static helper for the Yes button that hands the back press to the activity's
     * OnBackPressedDispatcher.
     */
    public static void discardChanges(BokehActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    @SuppressLint({"StaticFieldLeak"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing FLAG_FULLSCREEN as both flag and mask turns it on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bokeh);
        // ControlsHelper is the layout's activity variable, so layout click handlers run its
        // methods.
        binding.setActivity(new ControlsHelper(this));

        // Stores the application context in a static field rather than the activity context.
        AppContext.context = getApplicationContext();

        // ImagePicker.pickedBitmap must be set before this activity starts; HomeActivity sets it
        // right before launching.
        bitmap = ImagePicker.pickedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.previewView.getLayoutParams();
        // For a 4000x3000 photo the ratio becomes "4000:3000", so the preview keeps the 4:3 shape
        // of the image.
        params.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
        binding.previewView.setLayoutParams(params);
        binding.eraseBlendView.setNormalBitmap(bitmap);
        // bokeh_1 stays as the effect layer until a preset or an image is picked.
        binding.eraseBlendView.setEffectBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bokeh_1));


        // The mask task runs only on API 21 and up, on its own copy, so it does not touch the
        // pixels the view is showing.
        if (bitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BokehMaskTask bokehMaskTask = new BokehMaskTask(BokehActivity.this, bitmap.copy(Bitmap.Config.ARGB_8888, true)) {
            };
            bokehMaskTask.execute(new Void[]{});
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);

        // One listener serves all three bars and tells them apart by view id.
        EffectSeekListener seekBarListener = new EffectSeekListener(this);
        binding.seekBarOpacity.setOnSeekBarChangeListener(seekBarListener);
        binding.seekBarOpacity2.setOnSeekBarChangeListener(seekBarListener);
        binding.seekBarEraseSize.setOnSeekBarChangeListener(seekBarListener);

        binding.bokehList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.bokehList.setAdapter(new BokehAdapter(this));

        binding.blendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.blendList.setAdapter(new BlendAdapter(this));

    }

    public class EffectSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarOpacity:
                // Either opacity bar sets both bars and both labels, so the two panels show the
                // same value. Setting the other bar calls back here with the same progress.
                case R.id.seekBarOpacity2: {
                    binding.seekBarOpacity.setProgress(progress);
                    binding.seekBarOpacity2.setProgress(progress);
                    binding.textOpacity.setText(progress + "%");
                    binding.textOpacity2.setText(progress + "%");
                    // Progress 0–100 is scaled to 0–255; for example, 50 gives 127.5 and 100 gives
                    // 255.
                    binding.eraseBlendView.setEffectOpacity(progress * 2.55f);
                    break;
                }
                case R.id.seekBarEraseSize: {
                    // Erase size is passed on as the raw 0–100 progress, with no scaling.
                    binding.eraseBlendView.setSize(progress);
                    binding.textEraseSize.setText(progress + "%");
                    break;
                }
            }
        }

        /**
         * The context argument is not stored.
         */
        public EffectSeekListener(Context context) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Picking a preset resets the pick button to icon_color, undoing the accent tint from a picked
     * image.
     */
    @Override
    public void onBokehSelected(Bitmap bokehBitmap) {
        binding.eraseBlendView.setEffectBitmap(bokehBitmap);
        binding.pickImageButton.setColorFilter(getResources().getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onBlendSelected(int blendIndex) {
        binding.eraseBlendView.setBlendMode(blendIndex);
    }

    public class ControlsHelper {
        public Context context;
        public final BokehActivity owner = BokehActivity.this;

        public ControlsHelper(Context context) {
            this.context = context;
        }

        /**
         * Hides the eraser panel, brings back the save button and turns effect zoom on again.
         */
        public void showZoomPanel() {
            binding.eraserPanel.setVisibility(View.INVISIBLE);
            binding.saveButton.setVisibility(View.VISIBLE);
            binding.eraseBlendView.setEffectZoom(true);
        }

        /**
         * Returns both tool icons and labels to their idle colours and hides both tool panels.
         */
        public final void resetIconColors() {
            binding.bokehToolIcon.setColorFilter(getResources().getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN);
            binding.blendToolIcon.setColorFilter(getResources().getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN);
            binding.bokehToolPanel.setVisibility(View.INVISIBLE);
            binding.blendToolPanel.setVisibility(View.INVISIBLE);
            binding.bokehToolText.setTextColor(getResources().getColor(R.color.icon_text_color));
            binding.blendToolText.setTextColor(getResources().getColor(R.color.icon_text_color));
        }
    }
}
