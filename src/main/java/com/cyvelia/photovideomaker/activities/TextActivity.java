/*
 * Lets the user style a short text and returns it as a bitmap. Two views hold the same text:
 * edtText for typing and tvText for display. Each style change (size, letter spacing, opacity,
 * shadow, font, texture, colour) is applied to both, so switching between them looks the same.
 * Tapping tvText opens the editor, while a seek-bar drag or a font, texture or palette choice
 * swaps back through showTextView; most of these refuse to act while the editor shows empty text.
 * saveText draws tvText into the static resultBitmap and finishes with RESULT_OK.
 */
package com.cyvelia.photovideomaker.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.photovideomaker.R;
import com.cyvelia.photovideomaker.adapter.ColorAdapter;
import com.cyvelia.photovideomaker.adapter.FontAdapter;
import com.cyvelia.photovideomaker.adapter.TextureAdapter;
import com.cyvelia.photovideomaker.listeners.ActionListener;
import com.cyvelia.photovideomaker.listeners.ItemActionListener;
import com.cyvelia.photovideomaker.listeners.PositionChangeListener;
import com.cyvelia.photovideomaker.utils.AppUtils;
import com.cyvelia.photovideomaker.utils.view.CustomRecyclerView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;

public class TextActivity extends BaseActivity implements ItemActionListener, PositionChangeListener {

    /**
     * Static, so the rendered text stays reachable after this activity finishes; saveText sets it
     * just before returning RESULT_OK.
     */
    public static Bitmap resultBitmap;
    /**
     * Twelve palette colours, looked up by the position passed to onIndexChanged, so that position
     * must be 0 to 11.
     */
    Integer[] colors;
    /**
     * Resource ids in display order; onTextureSelected and onFontSelected index these lists by
     * adapter position.
     */
    ArrayList<Integer> textureIds = new ArrayList<>(), fontIds = new ArrayList<>();
    TextureAdapter textureAdapter;
    /**
     * textColor is the current solid colour and the picker's starting colour; textSize is at least
     * 5 once a drag has passed through the clamp; shadowSize is the shadow radius applied when a
     * shadow drag ends.
     */
    int textColor, textSize, shadowSize;
    @BindView(R.id.tvText)
    AppCompatTextView tvText;
    @BindView(R.id.edtText)
    AppCompatEditText edtText;
    @BindView(R.id.sbTextSize)
    SeekBar sbTextSize;
    @BindView(R.id.sbTextSpacing)
    SeekBar sbTextSpacing;
    @BindView(R.id.sbOpacity)
    SeekBar sbOpacity;
    @BindView(R.id.sbShadow)
    SeekBar sbShadow;
    @BindView(R.id.rlStyle)
    RelativeLayout rlStyle;
    @BindView(R.id.llStyle)
    LinearLayout llStyle;
    @BindView(R.id.rlFont)
    RelativeLayout rlFont;
    @BindView(R.id.rlTexture)
    RelativeLayout rlTexture;
    @BindView(R.id.tvStyle)
    AppCompatTextView tvStyle;
    @BindView(R.id.tvFont)
    AppCompatTextView tvFont;
    @BindView(R.id.tvTexture)
    AppCompatTextView tvTexture;
    @BindView(R.id.tvSpacing)
    AppCompatTextView tvSpacing;
    @BindView(R.id.rvFonts)
    CustomRecyclerView rvFonts;
    @BindView(R.id.rvTexture)
    CustomRecyclerView rvTexture;
    @BindView(R.id.rvColor)
    CustomRecyclerView rvColor;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * initTextStyle reads the size bar's starting progress, so the first size comes from the
     * layout's initial progress value.
     */
    private void initViews() {
        AppUtils.hideKeyboard(this, edtText);
        initTextStyle();
        setupSeekBars();
        initTextureAdapter();
        initTextureList();
        initFontAdapter();
        initFontList();
        initColorList();
        initColors();
    }

    private void initColors() {
        colors = new Integer[]{
                getResources().getColor(R.color.shiny_black),
                getResources().getColor(R.color.pink),
                getResources().getColor(R.color.default_bg),
                getResources().getColor(R.color.purple),
                getResources().getColor(R.color.parrot),
                getResources().getColor(R.color.orange),
                getResources().getColor(R.color.gray),
                getResources().getColor(R.color.dark_blue),
                getResources().getColor(R.color.brown),
                getResources().getColor(R.color.green),
                getResources().getColor(R.color.gray_light),
                getResources().getColor(R.color.light_blue),
        };
    }

    private void initColorList() {
        // Passes this activity as the listener that receives palette choices in onIndexChanged.
        ColorAdapter colorAdapter = new ColorAdapter(this, this);
        rvColor.setAdapter(colorAdapter);
    }

    /**
     * Both views get the same colour, size and font here so the swap between editor and display
     * starts out consistent.
     */
    private void initTextStyle() {
        textColor = getResources().getColor(R.color.black);
        tvText.setTextColor(textColor);
        textSize = sbTextSize.getProgress();
        tvText.setTextSize(sbTextSize.getProgress());
        Typeface typeface = ResourcesCompat.getFont(this, R.font.regular);
        tvText.setTypeface(typeface);

        textColor = getResources().getColor(R.color.black);
        edtText.setTextColor(textColor);
        edtText.setTextSize(sbTextSize.getProgress());
        edtText.setTypeface(typeface);
    }

    private void initFontList() {
        // The list order maps the position passed to onFontSelected to a font.
        fontIds.add(R.font.regular);
        fontIds.add(R.font.font_1_karla);
        fontIds.add(R.font.font_2_lato);
        fontIds.add(R.font.font_3_quickstand);
        fontIds.add(R.font.font_4_anton);
        fontIds.add(R.font.font_5_cutefont);
        fontIds.add(R.font.font_6_satisfy);
        fontIds.add(R.font.font_7_luckiest_guy);
        fontIds.add(R.font.font_8_oswald);
        fontIds.add(R.font.font_9_pacifico);
        fontIds.add(R.font.font_10_roboto_mono);
        fontIds.add(R.font.font_11_dokdo);
        fontIds.add(R.font.font_12_indie_flower);
        fontIds.add(R.font.font_13_crete_round);
        fontIds.add(R.font.font_14_under_dog);
    }

    private void initFontAdapter() {
        FontAdapter fontAdapter = new FontAdapter(this, this);
        rvFonts.setAdapter(fontAdapter);
        fontAdapter.setFontIds(fontIds);
    }

    private void initTextureList() {
        // The list order maps the position passed to onTextureSelected to a texture.
        textureIds.add(R.drawable.texture_1);
        textureIds.add(R.drawable.texture_2);
        textureIds.add(R.drawable.texture_3);
        textureIds.add(R.drawable.texture_4);
        textureIds.add(R.drawable.texture_5);
        textureIds.add(R.drawable.texture_6);
        textureIds.add(R.drawable.texture_7);
        textureIds.add(R.drawable.texture_8);
        textureIds.add(R.drawable.texture_9);
        textureIds.add(R.drawable.texture_10);
    }

    private void initTextureAdapter() {
        textureAdapter = new TextureAdapter(this, this);
        rvTexture.setAdapter(textureAdapter);
        textureAdapter.setTextureIds(textureIds);
    }

    // Consumes touches on the seek bar while the text being edited is still empty
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener(SeekBar seekBar) {
        seekBar.setOnTouchListener((view, motionEvent) -> {
            // Returning true consumes the touch so the bar cannot move; once the display view is
            // shown or the editor has text, false lets the seek bar handle it normally.
            return edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals("");
        });
    }

    /**
     * Acts only while the editor is showing and copies its trimmed text to the display view.
     * Example: "  Hi " becomes "Hi". If the display view is already visible, nothing changes.
     */
    private void showTextView() {
        if (tvText.getVisibility() == View.GONE) {
            edtText.setVisibility(View.GONE);
            tvText.setText(edtText.getText().toString().trim());
            tvText.setVisibility(View.VISIBLE);
            AppUtils.hideKeyboard(this, edtText);
        }
    }

    private void setupSeekBars() {
        setupTouchListener(sbTextSize);
        setupTouchListener(sbTextSpacing);
        setupTouchListener(sbOpacity);
        setupTouchListener(sbShadow);

        sbTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below 5 are pushed back to 5, which fires this callback again with 5 and
                // stores that. Example: dragging to 3 gives setProgress(5), then textSize = 5. The
                // size reaches the views only when the drag ends.
                if (progress < 5)
                    sbTextSize.setProgress(5);
                else textSize = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showTextView();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvText.setTextSize(textSize);
                edtText.setTextSize(textSize);
            }
        });

        sbTextSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Progress is divided by 100 to give letter spacing in ems, so 25 gives 0.25.
                    // The call exists only from Lollipop on, which is why it is guarded.
                    tvText.setLetterSpacing(progress / 100.0f);
                    edtText.setLetterSpacing(progress / 100.0f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showTextView();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 100 to give alpha, so 50 makes both views half
                // transparent.
                tvText.setAlpha(progress / 100.0f);
                edtText.setAlpha(progress / 100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showTextView();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbShadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only recorded here; the shadow is drawn when tracking stops, with offset (-1, 1)
                // and each view's current text colour.
                shadowSize = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                showTextView();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tvText.setShadowLayer(shadowSize, -1, 1, tvText.getCurrentTextColor());
                edtText.setShadowLayer(shadowSize, -1, 1, edtText.getCurrentTextColor());
            }
        });
    }

    /**
     * The three tab helpers each hide every panel, show their own, reset all tab backgrounds and
     * text colours, then highlight their own tab.
     */
    private void hidePanels() {
        llStyle.setVisibility(View.GONE);
        rvFonts.setVisibility(View.GONE);
        rvTexture.setVisibility(View.GONE);
    }

    private void resetTabBackgrounds() {
        rlStyle.setBackgroundColor(getResources().getColor(R.color.white));
        rlFont.setBackgroundColor(getResources().getColor(R.color.white));
        rlTexture.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void resetTabTextColors() {
        tvStyle.setTextColor(getResources().getColor(R.color.purple_dark));
        tvFont.setTextColor(getResources().getColor(R.color.purple_dark));
        tvTexture.setTextColor(getResources().getColor(R.color.purple_dark));
    }

    @OnClick({R.id.ivClose, R.id.ivSave, R.id.tvText, R.id.ivTextColor,
            R.id.rlFont, R.id.rlTexture, R.id.rlStyle})
    public void onViewClicked(View view) {
        // Each id listed in @OnClick maps to one handler; the default branch ignores any other
        // view.
        switch (view.getId()) {
            case R.id.rlStyle:
                selectStyleTab();
                break;
            case R.id.ivTextColor:
                onTextColorClicked();
                break;
            case R.id.tvText:
                enterEditMode();
                break;
            case R.id.ivClose:
                onBackPressed();
                break;
            case R.id.ivSave:
                saveText();
                break;
            case R.id.rlFont:
                selectFontTab();
                break;
            case R.id.rlTexture:
                selectTextureTab();
                break;
            default:
                break;
        }
    }

    private void selectTextureTab() {
        AppUtils.hideKeyboard(TextActivity.this, edtText);
        hidePanels();
        rvTexture.setVisibility(View.VISIBLE);
        resetTabBackgrounds();
        rlTexture.setBackground(getResources().getDrawable(R.drawable.drawable_selected_gradient));
        resetTabTextColors();
        tvTexture.setTextColor(getResources().getColor(R.color.white));
    }

    private void selectFontTab() {
        AppUtils.hideKeyboard(TextActivity.this, edtText);
        hidePanels();
        rvFonts.setVisibility(View.VISIBLE);
        resetTabBackgrounds();
        rlFont.setBackground(getResources().getDrawable(R.drawable.drawable_selected_gradient));
        resetTabTextColors();
        tvFont.setTextColor(getResources().getColor(R.color.white));
    }

    private void selectStyleTab() {
        AppUtils.hideKeyboard(TextActivity.this, edtText);
        // The spacing bar and its label are hidden below Lollipop, where setLetterSpacing is
        // unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sbTextSpacing.setVisibility(View.VISIBLE);
            tvSpacing.setVisibility(View.VISIBLE);
        } else {
            sbTextSpacing.setVisibility(View.GONE);
            tvSpacing.setVisibility(View.GONE);
        }
        hidePanels();
        llStyle.setVisibility(View.VISIBLE);
        resetTabBackgrounds();
        rlStyle.setBackground(getResources().getDrawable(R.drawable.drawable_selected_gradient));
        resetTabTextColors();
        tvStyle.setTextColor(getResources().getColor(R.color.white));
    }

    private void onTextColorClicked() {
        AppUtils.hideKeyboard(TextActivity.this, edtText);
        // The colour picker opens only when there is text to colour, meaning the display view is
        // shown or the editor is non-empty.
        if (edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals(""))
            showMessage(getString(R.string.enter_text), true);
        else showColorPicker();
    }

    private void enterEditMode() {
        tvText.setVisibility(View.GONE);
        edtText.setVisibility(View.VISIBLE);
        edtText.setCursorVisible(true);
        // Puts the cursor after the last character before focusing and raising the keyboard.
        edtText.setSelection(edtText.getText().length());
        edtText.requestFocus();
        AppUtils.showKeyboard(TextActivity.this);
    }

    private void saveText() {
        AppUtils.hideKeyboard(TextActivity.this, edtText);
        // Saving is refused only when the editor is visible and empty; otherwise the edited text
        // is moved to the display view, as showTextView does.
        if (edtText.getText().toString().trim().equals("")
                && edtText.getVisibility() == View.VISIBLE) {
            showMessage(getString(R.string.enter_text), true);
            return;
        }
        if (tvText.getVisibility() == View.GONE) {
            edtText.setVisibility(View.GONE);
            tvText.setText(edtText.getText().toString().trim());
            tvText.setVisibility(View.VISIBLE);
        }
        // Short delay so the text view is laid out before it is drawn into a bitmap
        new CountDownTimer(100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                resultBitmap = AppUtils.getBitmapFromView(tvText);
                setResult(RESULT_OK, getIntent());
                finish();
            }
        }.start();
    }

    /**
     * Opens a flower-wheel picker with density 12, starting from textColor; OK applies the picked
     * colour and Cancel does nothing.
     */
    private void showColorPicker() {
        ColorPickerDialogBuilder
                .with(this)
                .initialColor(textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(getResources().getString(R.string.ok), this::onColorPicked)
                .setNegativeButton(getResources().getString(R.string.cancel), TextActivity::onColorPickerCancelled)
                .build()
                .show();
    }

    private static void onColorPickerCancelled(DialogInterface dialog, int which) {

    }

    /**
     * Only the selected colour is used; the list of all colours is ignored.
     */
    private void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        applyTextColor(selectedColor);
    }

    private void applyTextColor(int selectedColor) {
        // Clearing the shader and the software layer lets a solid colour replace a texture chosen
        // in onTextureSelected.
        tvText.setLayerType(View.LAYER_TYPE_NONE, null);
        // setShader(null) on the paint removes any texture, and the shadow is redrawn in the new
        // colour with the current radius.
        tvText.getPaint().setShader(null);
        textColor = selectedColor;
        tvText.setTextColor(textColor);
        tvText.setShadowLayer(shadowSize, -1, 1, textColor);
        edtText.setLayerType(View.LAYER_TYPE_NONE, null);
        edtText.getPaint().setShader(null);
        edtText.setTextColor(textColor);
        edtText.setShadowLayer(shadowSize, -1, 1, textColor);
        showTextView();
    }

    @Override
    public void onFontSelected(int position) {
        if (edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals("")) {
            showMessage(getString(R.string.enter_text), true);
        } else {
            // Looks the font up by list position, so positions must be 0 to 14 to match the
            // fifteen entries in fontIds.
            Typeface typeface = ResourcesCompat.getFont(this, fontIds.get(position));
            tvText.setTypeface(typeface);
            edtText.setTypeface(typeface);
            showTextView();
        }
    }

    @Override
    public void onTextureSelected(int position) {
        if (edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals("")) {
            // Sets the adapter's selection to -1 and refreshes it, so no texture stays highlighted
            // when the choice is refused.
            textureAdapter.selectedPosition = -1;
            textureAdapter.notifyDataSetChanged();
            showMessage(getString(R.string.enter_text), true);
        } else {
            // The drawable is tiled in both directions with REPEAT, and the same shader is set on
            // both views' paints. Both views get a software layer, which applyTextColor and
            // onIndexChanged later remove.
            Bitmap texture = BitmapFactory.decodeResource(getResources(), textureIds.get(position));
            BitmapShader tempShader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            tvText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            tvText.getPaint().setShader(tempShader);
            edtText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            edtText.getPaint().setShader(tempShader);
            showTextView();
        }
    }

    @Override
    public void onIndexChanged(int position) {
        if (edtText.getVisibility() == View.VISIBLE && edtText.getText().toString().trim().equals("")) {
            showMessage(getString(R.string.enter_text), true);
        } else {
            // Works like applyTextColor but takes the colour from the palette by position. It also
            // stores it in textColor so the picker starts from it, and clears any texture.
            textColor = colors[position];
            tvText.setTextColor(colors[position]);
            tvText.setShadowLayer(shadowSize, -1, 1, colors[position]);
            tvText.setLayerType(View.LAYER_TYPE_NONE, null);
            tvText.getPaint().setShader(null);
            edtText.setTextColor(colors[position]);
            edtText.setShadowLayer(shadowSize, -1, 1, colors[position]);
            edtText.setLayerType(View.LAYER_TYPE_NONE, null);
            edtText.getPaint().setShader(null);
            showTextView();
        }
    }

    @Override
    protected ActionListener getView() {
        // Returns no ActionListener for this screen.
        return null;
    }
}
