/*
 * Builds and binds a grid cell for a group: a cover photo with a filter overlay, title, author,
 * management and class-number labels, and a selection mark. create inflates one of two layouts
 * chosen by VersionSelector, looks up each view into public fields and tags the root with the
 * cell; bindData later fills the photo, author and title from an SGroupInfo. Some fields alias one
 * another (statusIcon is photoFilter, selectIcon is selectButton). The manager view lands in
 * either managerText or managerIcon depending on orientation.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.AutoFitView.AutofitTextView;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.ui.adapter.item.CellCreator;
import com.quanevan.tyty.common.ui.adapter.item.CellCreatorImpl;
import com.quanevan.tyty.commonqp.util.VersionSelector;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.h;

public class GroupCell2 extends PhotoWithActionCell {

	public ImageView selectButton, courseImage,classNumberImage,inClassIcon,authorImage,photoFilter;
    public View childContainer;
    /**
     * Appended to logo photo URLs in bindGroup; it is empty by default, so URLs stay unchanged
     * until setPhotoUrlSuffix is called before binding.
     */
    private String photoUrlSuffix = "";
	public GroupCell2() {
		// The placeholder is picked from two drawables by VersionSelector, and bindGroup repeats
		// the same choice on every bind.
		super(VersionSelector.chooseIntWhenLAlt(R.drawable.ls_group_avatar,R.drawable.ls_class_placeholder_img_portrait));
	}

    private static CellCreator<GroupCell2> creator = new CellCreatorImpl<>(GroupCell2.class);

    public TextView manageText;

    public TextView classNumberText;

    public TextView fastLinkText;

    public TextView redDot;
    public AutofitTextView classNumberBottom;
    public ColorFiltImageView managerIcon;
	public TextView authorTitle;

	public TextView authorText;
	public TextView courseTitle;
    public TextView managerText;
	public TextView title;
    public ViewGroup photoLayout;
    /**
     * Convenience overload that derives the inflater from the context.
     */
    public static View create(android.content.Context context, ViewGroup parent) {
        return create(LayoutInflater.from(context), parent);
    }

    public static View create(LayoutInflater inflater, ViewGroup parent) {

		View coursePageCell = inflater.inflate(VersionSelector.chooseIntWhenL(R.layout.item_manage_class, R.layout.item_manage_class_port), parent, false);

        GroupCell2 cell = new GroupCell2();

        cell.coverImage = (ImageView) coursePageCell.findViewById(R.id.grid_cell_full_photo);
        cell.photoFilter = (ImageView) coursePageCell.findViewById(R.id.grid_cell_full_photo_filter);
        // statusIcon and photoFilter refer to the same view, so status updates made through
        // statusIcon act on the filter image.
        cell.statusIcon = cell.photoFilter;
        cell.statusTag = (TextView) coursePageCell.findViewById(R.id.cell_status_tv);
		cell.authorTitle = (TextView) coursePageCell.findViewById(R.id.grid_cell_author_title);
		cell.authorImage = (ImageView) coursePageCell.findViewById(R.id.grid_cell_author_image);
		cell.actionButton = (ColorFiltImageView) coursePageCell.findViewById(R.id.grid_cell_action);
        cell.inClassIcon = (ImageView) coursePageCell.findViewById(R.id.grid_cell_in_the_class);
		cell.authorText = (TextView) coursePageCell.findViewById(R.id.grid_cell_author);
		cell.title = (TextView) coursePageCell.findViewById(R.id.grid_cell_title);
        cell.manageText = (TextView) coursePageCell.findViewById(R.id.grid_cell_manage);
        cell.classNumberText = (TextView) coursePageCell.findViewById(R.id.grid_cell_class_number);
        cell.courseTitle = (TextView) coursePageCell.findViewById(R.id.grid_cell_course_title);
        cell.courseImage = (ImageView) coursePageCell.findViewById(R.id.grid_cell_course_image);


        // The course title is hidden only when the app is both in simple mode and in portrait; the
        // course image, which the chosen layout may lack, copies that visibility.
        cell.courseTitle.setVisibility((AppContext.isSimpleMode() && AppContext.isPortrait()) ? View.GONE : View.VISIBLE);
        if (cell.courseImage != null)
        {
            cell.courseImage.setVisibility(cell.courseTitle.getVisibility());
        }
        cell.manageText = (TextView) coursePageCell.findViewById(R.id.grid_cell_manage);
        cell.fastLinkText = (TextView) coursePageCell.findViewById(R.id.grid_cell_class_fastLink);
        cell.selectButton = (ImageView) coursePageCell.findViewById(R.id.select_btn);
        cell.selectIcon = cell.selectButton; // GroupListView reads the select mark as selectIcon
        cell.manageText.setText(h.c(R.string.button_g_li));
        h.a(cell.manageText, R.drawable.ele_class_management);
        h.a(cell.classNumberText, R.drawable.ele_class_number);
        // Sizes are read as pixel values from dimension resources and applied with
        // COMPLEX_UNIT_PX, so they are not scaled a second time.
        float textSize = ViewUtils.getDimension(coursePageCell.getContext(), R.dimen.text_button_normal_font);
        cell.manageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        float textSizeSmall = ViewUtils.getDimension(coursePageCell.getContext(), R.dimen.text_button_normal_font_small);
        cell.classNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
        cell.redDot = (TextView) coursePageCell.findViewById(R.id.cell_record_show_red_dot);
		cell.classNumberBottom = (AutofitTextView) coursePageCell.findViewById(R.id.grid_cell_class_number_bottom);
        cell.classNumberImage = (ImageView) coursePageCell.findViewById(R.id.grid_cell_class_number_image);
        // Both branches look up the same id but cast it to different types, so only one of
        // managerText or managerIcon is set and the other stays null; users must check for null or
        // orientation before touching either.
        if (AppContext.isPortrait()) {
            cell.managerText = (TextView) coursePageCell.findViewById(R.id.grid_cell_manager);
        } else {
            cell.managerIcon = (ColorFiltImageView) coursePageCell.findViewById(R.id.grid_cell_manager);
        }
        cell.photoLayout = (ViewGroup) coursePageCell.findViewById(R.id.grid_cell_full_photo_layout);

        cell.childContainer = coursePageCell.findViewById(R.id.grid_cell_child_container);

        ViewUtils.applyTypeface(inflater.getContext(), new View[]{cell.authorText, cell.title});
        coursePageCell.setTag(cell);

        return coursePageCell;
    }

    @Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {

        return create(inflater,parent);
    }

    @Override
    public void bindData(int position, Object data, boolean isSelected) {
        // Data of any other type is ignored, and the cell keeps whatever it showed before.
        if(data instanceof SGroupInfo){
            bindGroup((SGroupInfo)data);
        }
    }

    public void setPhotoUrlSuffix(String suffix) {
        photoUrlSuffix = suffix;
    }

    public void bindGroup(SGroupInfo data) {
        // Resetting the action button and placeholder on each bind keeps a reused cell from
        // carrying state over from its previous group.
        actionButton.setVisibility(View.GONE);
        setPlaceholder(VersionSelector.chooseIntWhenLAlt(R.drawable.ls_group_avatar,R.drawable.ls_class_placeholder_img_portrait));
        String photoUrl;
        // Only URLs containing logo.png are altered: in portrait simple mode they become empty,
        // otherwise the suffix is appended, e.g. .../logo.png with suffix ?w=100 gives
        // .../logo.png?w=100; any other URL, including null or empty, passes through as is.
        if (!TextUtils.isEmpty(data.photoUrl) && data.photoUrl.contains("logo.png"))
        {
            photoUrl = AppContext.isPortrait() && AppContext.isSimpleMode() ? "" : data.photoUrl + photoUrlSuffix;
        }
        else
        {
            photoUrl = data.photoUrl;
        }
        setPhotoUrl(photoUrl);

		// The author line falls back to empty text when there is no creator or the formatter
		// yields null, so a reused cell does not keep a stale name.
		if (data.creator!=null && UserNameFormatter.format(data.creator) != null) {
			authorText.setText(UserNameFormatter.format(data.creator));
		} else {
            authorText.setText("");
		}

		title.setText(data.title);
    }
}
