/*
 * Shows one image button for each id in the config's getFuQianList and reports the tapped id to
 * OpManager before closing. When the list is null or empty, onCreate finishes at once without
 * setting a layout, so addOpButtons runs only when there are ids to show. Each image is fetched by
 * the shared ImageLoader from a path built from the id. The id itself is stored as the view id so
 * the click handler can read it back.
 */
package com.elribex.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.elribex.sdk.R;
import com.elribex.sdk.manager.ConfigManager;
import com.elribex.sdk.manager.OpManager;
import com.elribex.sdk.util.DimenUtils;
import com.elribex.sdk.util.StringUtils;

public class OpView extends Activity {

    private void initImageLoader() {
        // ImageLoader is a process-wide singleton, so it is set up only once and later screens
        // keep whichever configuration came first.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.og_icon_loading)
                            .cacheInMemory(true)
                            .build())
                    .build());
        }
    }

    private void addOpButtons(int[] opIds) {
        findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TableLayout outLayout = findViewById(R.id.head_layout);
        if (opIds != null && opIds.length > 0) {
            // Each id gets its own row, so the buttons stack vertically with 8 dp between them.
            for (int opId : opIds) {

                TableRow row = new TableRow(this);
                TableLayout.LayoutParams rlp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.bottomMargin = DimenUtils.dp2px(ConfigManager.getInstance().context, 8);
                row.setLayoutParams(rlp);

                outLayout.addView(row);

                // The view id carries the op id for the click handler
                ImageView opBtn = new ImageView(this);
                opBtn.setId(opId);

                TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = DimenUtils.dp2px(ConfigManager.getInstance().context, 15);
                opBtn.setLayoutParams(lp);

                // Width and height are set on the same params object after the margin, giving a
                // 235 x 60 dp button indented 15 dp.
                lp.width = DimenUtils.dp2px(ConfigManager.getInstance().context, 235);
                lp.height = DimenUtils.dp2px(ConfigManager.getInstance().context, 60);
                opBtn.setLayoutParams(lp);

                // The path is "/static/google2/" plus the id and ".png" on the host returned by
                // StringUtils.decode, so id 3 loads ".../static/google2/3.png"; the loading
                // drawable shows until the image arrives.
                ImageLoader.getInstance().displayImage("https://" + StringUtils.decode("t92YuUWbhdWevpGc15iblB3b") + "/static/google2/" + opId + ".png", opBtn);
                opBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v.getId() returns the op id set above, and the screen closes right after
                        // reporting it.
                        OpManager.getInstance().onOpSelected(v.getId());
                        finish();
                    }
                });

                row.addView(opBtn);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int[] opIds = ConfigManager.getInstance().getConfig().getFuQianList();
        // With nothing to show, the screen closes without ever getting a layout.
        if (opIds != null && opIds.length > 0) {
            setContentView(R.layout.og_layout_op);

            initImageLoader();

            addOpButtons(opIds);
        } else {
            finish();
        }
    }
}
