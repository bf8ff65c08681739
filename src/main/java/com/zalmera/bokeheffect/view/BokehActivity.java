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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import c.b.k.g_2;
import c.l.f_2;

import com.zalmera.bokeheffect.R;

import app.ui.adapter.BlendAdapter;
import app.ui.adapter.BokehAdapter;
import app.ui.binding.BokehActivityBinding;
import app.core.bokeh.picker.ImagePicker;
import app.segment.BokehMaskTask;
import app.core.common.AppContext;
import d.c.b.a.a.e_2;

/**
 * Editing screen: shows a copy of the shared picked bitmap with an effect bitmap laid over it, and
 * reacts to picks from the bokeh and blend lists.
 */
public class BokehActivity extends AppCompatActivity implements
        BokehAdapter.OnBokehSelectedListener, BlendAdapter.OnBlendSelectedListener {

    public BokehActivityBinding binding;
    public Bitmap bitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 999 result from request 100 is passed on as this activity's own result; the same
        // result from request 499 closes this screen instead.
        if (requestCode == 100 && resultCode == 999) {
            setResult(999);
        } else if (requestCode == 499 && resultCode == 999) {
            finish();
        } else {
            // 234 is the image-picker request code, the same one HomeActivity checks before
            // reading the picked bitmap.
            if (resultCode == RESULT_OK && requestCode == 234) {
                Bitmap imgBitmap = ImagePicker.getBitmap(this, requestCode, resultCode, data);
                binding.bokehView.setEffectBitmap(imgBitmap);
                ((BokehAdapter) binding.bokehList.getAdapter()).selectedPosition = -1;
                binding.bokehList.getAdapter().a_4.b();
                // The accent tint marks the gallery image as the current effect; onBokehSelected
                // sets the tint back to icon_color.
                binding.galleryIcon.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the tool panel is open, back returns to the zoom panel instead of leaving; only
        // from the zoom panel is the discard prompt shown.
        if (binding.toolPanel.getVisibility() == View.VISIBLE) {
            binding.handler.showZoomPanel();
            binding.bokehView.setEffectZoom(true);
        } else {
            g_2.a alertDialogBuilder = new g_2.a(this);
            alertDialogBuilder.a.m = false;
            LinearLayout layout = new LinearLayout(BokehActivity.this);
            layout.setOrientation(LinearLayout.VERTICAL);
            Spanned title = Html.fromHtml("<font color='#2196F3'>UH OH!</font>");
            alertDialogBuilder.a.f = title;
            Spanned message = Html.fromHtml("<font color='#FFFFFF'>Do you want to discard changes?</font>");
            alertDialogBuilder.a.h = message;
            AlertController.b_2 params = alertDialogBuilder.a;
            params.t = layout;
            params.s = 0;
            params.u = false;
            params.k = "No";
            params.l = null;
            DialogInterface.OnClickListener discardListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BokehActivity.discardChanges(BokehActivity.this);
                }
            };
            alertDialogBuilder.a.i = "Yes";
            alertDialogBuilder.a.j = discardListener;
            Dialog dialog = alertDialogBuilder.a();
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.backgroundColor)));
        }
    }

    public static void discardChanges(BokehActivity activity) {
        activity.f.a();
    }

    @Override
    @SuppressLint({"StaticFieldLeak"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1024 is FLAG_FULLSCREEN; passing it as both flag and mask turns it on.
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        binding = (BokehActivityBinding) f_2.d(this, R.layout.activity_bokeh);
        binding.setHandler(new ControlsHelper(this));

        AppContext.context = getApplicationContext().getApplicationContext();

        // Works on a mutable ARGB_8888 copy of the bitmap HomeActivity stored, so edits here leave
        // the shared one unchanged.
        bitmap = d.c.b.a.b.l.d_2.i_2.copy(Bitmap.Config.ARGB_8888, true);
        ConstraintLayout.a params = (ConstraintLayout.a) binding.imageContainer.getLayoutParams();
        // The container is kept at the image's proportions, e.g. a 1080x1920 image gives
        // "1080:1920".
        params.B = bitmap.getWidth() + ":" + bitmap.getHeight();
        binding.imageContainer.setLayoutParams(params);
        binding.bokehView.setNormalBitmap(bitmap);
        // bokeh_1 is the effect shown until the user picks another one.
        binding.bokehView.setEffectBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bokeh_1));


        // The mask task runs only on API 21 and later, and on its own copy so its background work
        // never shares pixels with the view's bitmap.
        if (bitmap != null && Build.VERSION.SDK_INT >= 21) {
            BokehMaskTask bokehMaskTask = new BokehMaskTask(BokehActivity.this, bitmap.copy(Bitmap.Config.ARGB_8888, true)) {
            };
            bokehMaskTask.execute(new Void[]{});
        }

        e_2 adRequest = new e_2.a().a();
        binding.adView.a(adRequest);

        EffectSeekListener seekBarListener = new EffectSeekListener(this);
        binding.seekBarOpacity.setOnSeekBarChangeListener(seekBarListener);
        binding.seekBarOpacity2.setOnSeekBarChangeListener(seekBarListener);
        binding.seekBarEraseSize.setOnSeekBarChangeListener(seekBarListener);

        binding.bokehList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.bokehList.setAdapter(new BokehAdapter(this));

        binding.blendList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.blendList.setAdapter(new BlendAdapter(this));

    }

    /**
     * One listener serves all three bars. The two opacity bars mirror each other.
     */
    public class EffectSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBarOpacity:
                case R.id.seekBarOpacity2: {
                    // Both opacity bars and labels are kept in step. SeekBar gives no callback
                    // when the progress is already that value, so mirroring does not loop.
                    binding.seekBarOpacity.setProgress(progress);
                    binding.seekBarOpacity2.setProgress(progress);
                    binding.textOpacity.setText(progress + "%");
                    binding.textOpacity2.setText(progress + "%");
                    // Percent is scaled to 0–255, e.g. 40 gives 102 and 100 gives 255.
                    binding.bokehView.setEffectOpacity(progress * 2.55f);
                    break;
                }
                case R.id.seekBarEraseSize: {
                    binding.bokehView.setSize(progress);
                    binding.textEraseSize.setText(progress + "%");
                    break;
                }
            }
        }

        public EffectSeekListener(Context context) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public void onBokehSelected(Bitmap bokehBitmap) {
        binding.bokehView.setEffectBitmap(bokehBitmap);
        // Picking from the list removes the gallery highlight set after a gallery pick.
        binding.galleryIcon.setColorFilter(getResources().getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onBlendSelected(int blendIndex) {
        binding.bokehView.setBlendMode(blendIndex);
    }

    public class ControlsHelper {
        public Context context;

        public ControlsHelper(Context context) {
            this.context = context;
        }

        /**
         * Switching back to the zoom panel also turns effect zoom on.
         */
        public void showZoomPanel() {
            binding.toolPanel.setVisibility(View.INVISIBLE);
            binding.zoomPanel.setVisibility(View.VISIBLE);
            binding.bokehView.setEffectZoom(true);
        }

        /**
         * Returns both tool icons, indicators and labels to their unselected look.
         */
        public final void resetIconColors() {
            binding.firstToolIcon.setColorFilter(getResources().getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN);
            binding.secondToolIcon.setColorFilter(getResources().getColor(R.color.icon_color), PorterDuff.Mode.SRC_IN);
            binding.firstToolIndicator.setVisibility(View.INVISIBLE);
            binding.secondToolIndicator.setVisibility(View.INVISIBLE);
            binding.firstToolLabel.setTextColor(getResources().getColor(R.color.icon_text_color));
            binding.secondToolLabel.setTextColor(getResources().getColor(R.color.icon_text_color));
        }
    }
}
