/*
 * Lets the user put a page picture into one of the given frames and over one of the given
 * backgrounds, then returns the choice. Starter packs the paths, the text, the page's current
 * pluggable units and the two catalogues into one Serializable Args extra. onCreate builds the
 * layout in code: a PictureFrameView, then a horizontal strip of frames, a strip of backgrounds
 * and a confirm label. Row 0 of each strip means none, so row n maps to catalogue item n-1 in
 * selectFrame and selectBackground, which keep the frame and background fields and the view in
 * step. confirm builds the PhotoFrameResult from those two fields and the view's saved picture.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.ActivityResultHandler;
import com.quanevan.service.apppages.model.PictureBgResponse;
import com.quanevan.service.apppages.model.PictureFrameResponse;
import com.quanevan.service.apppages.model.ePictureContentType;
import com.quanevan.service.apppages.model.eSubassemblyType;
import com.quanevan.service.social.model.PluggableUnitBean;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.custom.frame.PhotoFrameResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.h;

/**
 * Puts a page picture (photo, drawing and text) into a frame and over a background. The page is
 * shown framed; a strip of frames and a strip of backgrounds (each led by a "none" cell) change
 * it, and confirming hands back a {@link PhotoFrameResult} with RESULT_OK: the chosen urls, the
 * framed picture saved as shown, and the page's pluggable units naming the chosen frame and
 * background.
 */
public class PictureFrameActivity extends BaseActivity {

    /**
     * Key under which Starter stores Args and onCreate reads them back.
     */
    private static final String EXTRA_ARGS = "pictureFrameArgs";

    /** How the creation screens start it. */
    public static final Starter launcher = new Starter();

    public static class Starter {
        /**
         * @param isStruct kept with the arguments; the screen shows the same for both values
         * @param pluggableUnits the frame and background the page has now (may be empty)
         */
        public void start(ActivityLauncher activityLauncher, String photoPath, String drawPath, String text, Boolean isStruct,
                          List<PluggableUnitBean> pluggableUnits, List<PictureFrameResponse.PictureFrameBean> frames,
                          List<PictureBgResponse.PictureBgBean> backgrounds, ActivityResultHandler<PhotoFrameResult> handler) {
            // Copying each list into an ArrayList gives Args fields of a Serializable type.
            // Mapping null to an empty list lets onCreate, unitId and the index lookups loop
            // without null checks.
            Args args = new Args();
            args.photoPath = photoPath;
            args.drawPath = drawPath;
            args.text = text;
            // A null Boolean counts as false.
            args.isStruct = isStruct != null && isStruct;
            args.pluggableUnits = pluggableUnits != null ? new ArrayList<>(pluggableUnits) : new ArrayList<>();
            args.frames = frames != null ? new ArrayList<>(frames) : new ArrayList<>();
            args.backgrounds = backgrounds != null ? new ArrayList<>(backgrounds) : new ArrayList<>();
            Intent intent = new Intent(activityLauncher.getContext(), PictureFrameActivity.class);
            intent.putExtra(EXTRA_ARGS, args);
            // The raw result is turned back into a PhotoFrameResult. When the screen ends without
            // data, as on a back press, the handler gets the result code with a null result.
            activityLauncher.startActivityForResult(intent, (resultCode, data) -> handler.onActivityResult(resultCode,
                    data == null ? null : (PhotoFrameResult) data.getSerializableExtra(RESULT_KEY)));
        }
    }

    /**
     * Extra key of the PhotoFrameResult that confirm puts in the result Intent and Starter reads
     * out again.
     */
    private static final String RESULT_KEY = "photoFrameResult";

    /**
     * Everything the screen needs, passed as one extra; only Starter fills it, so its lists are
     * never null.
     */
    private static class Args implements Serializable {
        String photoPath, drawPath, text;
        boolean isStruct;
        ArrayList<PluggableUnitBean> pluggableUnits;
        ArrayList<PictureFrameResponse.PictureFrameBean> frames;
        ArrayList<PictureBgResponse.PictureBgBean> backgrounds;
    }

    private Args args;
    private PictureFrameView frameView;
    private PictureFrameKAdapter frameAdapter;
    private PictureBgKAdapter bgAdapter;
    /**
     * The current choice, null for the none row; confirm builds the result from these two fields
     * alone.
     */
    private PictureFrameResponse.PictureFrameBean frame;
    private PictureBgResponse.PictureBgBean background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the screen closes before any view is built.
        args = (Args) getIntent().getSerializableExtra(EXTRA_ARGS);
        if (args == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        frameView = new PictureFrameView(this);
        frameView.setData(args.photoPath, args.drawPath, args.text);
        // Height 0 with weight 1 gives the picture all the height the two strips and the confirm
        // label leave.
        root.addView(frameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // A null first row is the "none" cell: the adapters draw nothing for it.
        List<PictureFrameResponse.PictureFrameBean> frameRows = new ArrayList<>();
        frameRows.add(null);
        frameRows.addAll(args.frames);
        frameAdapter = new PictureFrameKAdapter();
        frameAdapter.setNewData(frameRows);
        // The click position is the strip row, so it goes to selectFrame unchanged.
        frameAdapter.setOnItemClickListener((adapter, view, position) -> selectFrame(position));
        root.addView(createStrip(frameAdapter));

        List<PictureBgResponse.PictureBgBean> bgRows = new ArrayList<>();
        bgRows.add(null);
        bgRows.addAll(args.backgrounds);
        bgAdapter = new PictureBgKAdapter();
        bgAdapter.setNewData(bgRows);
        bgAdapter.setOnItemClickListener((adapter, view, position) -> selectBackground(position));
        root.addView(createStrip(bgAdapter));

        TextView confirm = new TextView(this);
        confirm.setGravity(Gravity.CENTER);
        confirm.setText(h.c(R.string.button_q_ding));
        confirm.setOnClickListener(v -> confirm());
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // This runs after both adapters exist because the select methods call setSelectedPosition
        // on them. The page's current frame id is mapped to its strip row: a unit naming the
        // second frame gives row 2, and an unknown or missing id gives row 0, none.
        selectFrame(indexOfFrame(unitId(ePictureContentType.PictureFrame)));
        selectBackground(indexOfBackground(unitId(ePictureContentType.Background)));
    }

    private RecyclerView createStrip(RecyclerView.Adapter<?> adapter) {
        RecyclerView strip = new RecyclerView(this);
        strip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(adapter);
        return strip;
    }

    /**
     * Returns the contentId of the first unit of the given type. It is null when there is none,
     * and the index lookups then return 0.
     */
    private String unitId(ePictureContentType type) {
        for (PluggableUnitBean unit : args.pluggableUnits) {
            if (unit != null && unit.contentType == type)
                return unit.contentId;
        }
        return null;
    }

    /** Row of the frame with this id; 0 (none) when it is not in the list. */
    private int indexOfFrame(String id) {
        // A null id ends the loop at once and maps to row 0. Rows are shifted by one for the none
        // row: with frames [A, B] and the id of B, this returns 2.
        for (int i = 0; id != null && i < args.frames.size(); i++) {
            if (id.equals(args.frames.get(i).id))
                return i + 1;
        }
        return 0;
    }

    /**
     * Same lookup as indexOfFrame, over the backgrounds.
     */
    private int indexOfBackground(String id) {
        for (int i = 0; id != null && i < args.backgrounds.size(); i++) {
            if (id.equals(args.backgrounds.get(i).id))
                return i + 1;
        }
        return 0;
    }

    private void selectFrame(int position) {
        // Row 0 clears the frame; row n takes frames.get(n - 1).
        frame = position > 0 ? args.frames.get(position - 1) : null;
        frameAdapter.setSelectedPosition(position);
        if (frame == null) {
            frameView.setNoBian();
            return;
        }
        frameView.setShowBian();
        // The side image goes in as the edge and the corner image as its top part. The callback
        // does nothing, so the screen does not wait for the loads.
        frameView.setBian(subassemblyUrl(frame, eSubassemblyType.side_of_the_frame),
                subassemblyUrl(frame, eSubassemblyType.corner_of_the_frame), success -> { });
    }

    private void selectBackground(int position) {
        // Same row mapping as selectFrame; a chosen background is shown from its srcOssUrl.
        background = position > 0 ? args.backgrounds.get(position - 1) : null;
        bgAdapter.setSelectedPosition(position);
        if (background == null) {
            frameView.setNoBg();
        } else {
            frameView.setBgView(background.srcOssUrl);
        }
    }

    /**
     * Returns the srcOssUrl of the first part of the given type. It is null when the frame has no
     * parts or none of that type.
     */
    private static String subassemblyUrl(PictureFrameResponse.PictureFrameBean frame, eSubassemblyType type) {
        if (frame.pictureFrameSubassembly == null)
            return null;
        for (PictureFrameResponse.PictureFrameBean.PictureFrameSubassembly part : frame.pictureFrameSubassembly) {
            if (part.subassemblyType == type)
                return part.srcOssUrl;
        }
        return null;
    }

    private void confirm() {
        // Units are added frame first, then background, and only for what is chosen, so choosing
        // none for both hands back an empty list.
        List<PluggableUnitBean> units = new ArrayList<>();
        if (frame != null)
            units.add(unit(ePictureContentType.PictureFrame, frame.id));
        if (background != null)
            units.add(unit(ePictureContentType.Background, background.id));
        // getMixPath captures the view as currently drawn, so the saved picture matches what the
        // user sees on confirm.
        PhotoFrameResult result = new PhotoFrameResult(
                background != null ? background.srcOssUrl : null,
                frame != null ? subassemblyUrl(frame, eSubassemblyType.corner_of_the_frame) : null,
                frame != null ? subassemblyUrl(frame, eSubassemblyType.side_of_the_frame) : null,
                frameView.getMixPath(), units);
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, result);
        // RESULT_OK with the result extra is what Starter's callback turns into a
        // PhotoFrameResult.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Builds a unit with only its type and id set.
     */
    private static PluggableUnitBean unit(ePictureContentType type, String id) {
        PluggableUnitBean unit = new PluggableUnitBean();
        unit.contentType = type;
        unit.contentId = id;
        return unit;
    }
}
