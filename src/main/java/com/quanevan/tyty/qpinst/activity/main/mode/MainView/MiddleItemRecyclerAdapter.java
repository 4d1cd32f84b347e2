/*
 * Feeds one home-page area's list of sub-items into a RecyclerView, choosing one of four card
 * layouts per item: square, v_rectangele, h_rectangle or area title. On a landscape tablet every
 * item uses the square card; elsewhere the item's own type decides. Each picture card binds a
 * picture, a title (split into name and bracketed label in material areas), click listeners, a dot
 * and clickability, all through the MainItemClickListener given to setItemClickHandler. Course
 * items on square and v_rectangele cards also request the next lecture asynchronously and fill in
 * its start time and kind.
 */
package com.quanevan.tyty.qpinst.activity.main.mode.MainView;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainItemActionType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.customView.RoundImageView;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.activity.main.MainItemClickListener;
import com.quanevan.tyty.inst.activity.main.VerticalTextView;

import java.util.List;

import solid.ren.skinlibrary.b.h;

public class MiddleItemRecyclerAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * This is the model's own subassemblys reference, not a copy, so changes to that list appear
     * here after a notify call.
     */
    private final List<SubassemblyBean> subassemblys;
    private final AreasModel areaModel;


    /**
     * Must be set through setItemClickHandler before the first bind. Every picture card calls it
     * while binding, and loadLiveInfo calls it for course items.
     */
    private MainItemClickListener itemClickHandler;

    /**
     * True unless the area is MyMaterial or schoolMaterial; only those two material areas get
     * their titles split into name and label.
     */
    private boolean isNonMaterialArea(){
        return areaModel.areaType != eAreaType.MyMaterial
                && areaModel.areaType != eAreaType.schoolMaterial;
    }



    /**
     * data must be non-null because its subassemblys field is read at once. The list itself may be
     * null, and getItemCount treats that as empty.
     */
    public MiddleItemRecyclerAdapter(AreasModel data, Context context) {
        this.context = context;
        this.subassemblys = data.subassemblys;
        this.areaModel = data;
    }

    @Override
    public int getItemViewType(int position) {
        int Type = 0;
        if (AppContext.isTablet() && AppContext.isLandscape()) {
            Type = 1;
        } else {
            Type = subassemblys.get(position).getItemType();
        }
        return Type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_type_square_port, viewGroup, false);
            SquareViewHolder holder = new SquareViewHolder(view);
            return holder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_type_v_rectangele_port, viewGroup, false);
            RectViewHolder holder = new RectViewHolder(view);
            return holder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_type_h_rectangle_port, viewGroup, false);
            BigItemViewHolder holder = new BigItemViewHolder(view);
            return holder;

        } else if(viewType == 4){
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_middle_type_area_title, viewGroup, false);
            AreaTitleViewHolder holder = new AreaTitleViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Marks the holder not recyclable, so RecyclerView does not hand it to another position
        // after it scrolls away.
        viewHolder.setIsRecyclable(false);
        if (viewHolder instanceof SquareViewHolder) {
            SquareViewHolder holder = (SquareViewHolder) viewHolder;

            // The picture loads from the module card URL, with ls_homepage_default, fetched
            // through h.b, as the placeholder.
            AppContext.imageLoader.display(subassemblys.get(i).getModuleCardPictureUrl(), holder.picView, h.b(R.drawable.ls_homepage_default));

            // Non-material areas show the whole title. Material areas show the part outside the
            // bracket and put the bracket text in labelView, hiding labelView when splitTitle
            // finds no label.
            if(isNonMaterialArea()){
                holder.nameView.setText(subassemblys.get(i).getItemTitle());
            }else {
                String[] moduleNames = splitTitle(subassemblys.get(i).getItemTitle());
                holder.nameView.setText(moduleNames[0]);
                if (moduleNames.length > 1) {
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setText(moduleNames[1]);
                } else {
                    holder.labelView.setVisibility(View.GONE);
                }
            }

            // The picture and the whole card report the same item, title view and picture to the
            // handler, so a tap anywhere on the card behaves the same.
            holder.picView.setOnClickListener(view -> {
                itemClickHandler.onItemClick(subassemblys.get(i),holder.nameView, holder.picView);
            });

            holder.itemView.setOnClickListener(view -> {
                itemClickHandler.onItemClick(subassemblys.get(i),holder.nameView, holder.picView);
            });

            // Course items get the next-lecture views filled in asynchronously; other action types
            // leave those views as the layout declares them.
            if (subassemblys.get(i).moduleActionType == eMainItemActionType.course) {
                loadLiveInfo(holder.classInfoView, holder.lectureTypeView);
            }
            // The handler decides what rankView shows for this item.
            itemClickHandler.onBindItemDot(subassemblys.get(i),holder.rankView);
            // Clickability is set after the listeners because setOnClickListener makes a view
            // clickable; this call can turn that back off for a disabled action type.
            setClickableByType(holder.itemView, holder.picView,subassemblys.get(i).moduleActionType);
        }
        if (viewHolder instanceof RectViewHolder) {

            // This card takes twice the height its layout params carry at bind time; for example,
            // 200 becomes 400.
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            layoutParams.height = layoutParams.height * 2;
            viewHolder.itemView.setLayoutParams(layoutParams);

            RectViewHolder holder = (RectViewHolder) viewHolder;

            AppContext.imageLoader.display(subassemblys.get(i).getModuleCardPictureUrl(), holder.picView, h.b(R.drawable.ls_homepage_default));

            if(isNonMaterialArea()){
                holder.nameView.setText(subassemblys.get(i).getItemTitle());
            }else {
                String[] moduleNames = splitTitle(subassemblys.get(i).getItemTitle());
                holder.nameView.setText(moduleNames[0]);
                if (moduleNames.length > 1) {
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setText(moduleNames[1]);
                } else {
                    holder.labelView.setVisibility(View.GONE);
                }
            }

            holder.picView.setOnClickListener(view -> {
                itemClickHandler.onItemClick(subassemblys.get(i),holder.nameView, holder.picView);
            });

            holder.itemView.setOnClickListener(view -> {
                itemClickHandler.onItemClick(subassemblys.get(i),holder.nameView, holder.picView);
            });

            if (subassemblys.get(i).moduleActionType == eMainItemActionType.course) {
                loadLiveInfo(holder.classInfoView, holder.lectureTypeView);
            }
            itemClickHandler.onBindItemDot(subassemblys.get(i),holder.rankView);
            setClickableByType(holder.itemView, holder.picView,subassemblys.get(i).moduleActionType);
        }

        // The h_rectangle card binds like the others but never requests lecture info, since its
        // holder has no classInfoView or lectureTypeView.
        if (viewHolder instanceof BigItemViewHolder) {
            BigItemViewHolder holder = (BigItemViewHolder) viewHolder;

            AppContext.imageLoader.display(subassemblys.get(i).getModuleCardPictureUrl(), holder.picView, h.b(R.drawable.ls_homepage_default));

            if(isNonMaterialArea()){
                holder.nameView.setText(subassemblys.get(i).getItemTitle());
            }else {
                String[] moduleNames = splitTitle(subassemblys.get(i).getItemTitle());
                holder.nameView.setText(moduleNames[0]);
                if (moduleNames.length > 1) {
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setText(moduleNames[1]);
                } else {
                    holder.labelView.setVisibility(View.GONE);
                }
            }

            holder.picView.setOnClickListener(view -> {
                itemClickHandler.onItemClick(subassemblys.get(i),holder.nameView, holder.picView);
            });

            holder.itemView.setOnClickListener(view -> {
                itemClickHandler.onItemClick(subassemblys.get(i),holder.nameView, holder.picView);
            });

            itemClickHandler.onBindItemDot(subassemblys.get(i),holder.rankView);
            setClickableByType(holder.itemView, holder.picView,subassemblys.get(i).moduleActionType);
        }

        if(viewHolder instanceof AreaTitleViewHolder){
            AreaTitleViewHolder holder = (AreaTitleViewHolder) viewHolder;
            // Area titles call setHorizontal(false) on the VerticalTextView and center the text on
            // both axes. They get no picture, click listener or dot.
            holder.nameView.setHorizontal(false);
            holder.nameView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            holder.nameView.setText(subassemblys.get(i).getItemTitle());
        }
    }

    class AreaTitleViewHolder extends RecyclerView.ViewHolder{
        private final VerticalTextView nameView;

        public AreaTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_itemName);
        }
    }

    /**
     * Holds the same views as SquareViewHolder, except that the picture is a ColorFiltImageView
     * instead of a RoundImageView.
     */
    class RectViewHolder extends RecyclerView.ViewHolder {

        private final TextView lectureTypeView;
        private final TextView classInfoView;
        private final TextView rankView;
        private final TextView nameView;
        private final ColorFiltImageView picView;
        private final TextView labelView;

        public RectViewHolder(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.big_item_rdt);
            picView = itemView.findViewById(R.id.iv_itemPic);
            nameView = itemView.findViewById(R.id.tv_itemName);
            classInfoView = itemView.findViewById(R.id.tv_classInfo);
            lectureTypeView = itemView.findViewById(R.id.tv_lecture_type_name);
            labelView = itemView.findViewById(R.id.tv_itemName_label);
        }
    }

    class BigItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView rankView;
        private final ColorFiltImageView picView;
        private final TextView nameView;
        private final TextView labelView;

        public BigItemViewHolder(@NonNull View itemView) {
            super(itemView);

            rankView = (itemView.findViewById(R.id.big_item_rdt));
            picView = (itemView.findViewById(R.id.iv_itemPic));
            nameView = itemView.findViewById(R.id.tv_itemName);
            labelView = itemView.findViewById(R.id.tv_itemName_label);
        }
    }

    class SquareViewHolder extends RecyclerView.ViewHolder {

        private final TextView lectureTypeView;
        private final TextView classInfoView;
        private final TextView rankView;
        private final RoundImageView picView;
        private final TextView nameView;
        private final TextView labelView;

        public SquareViewHolder(@NonNull View itemView) {
            super(itemView);

            rankView = (itemView.findViewById(R.id.big_item_rdt));
            picView = (itemView.findViewById(R.id.iv_itemPic));
            nameView = itemView.findViewById(R.id.tv_itemName);
            classInfoView = itemView.findViewById(R.id.tv_classInfo);
            lectureTypeView = itemView.findViewById(R.id.tv_lecture_type_name);
            labelView = itemView.findViewById(R.id.tv_itemName_label);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no items instead of failing.
        return subassemblys == null ? 0 : subassemblys.size();
    }

    /**
     * Shows both views first, then asks the handler for the next lecture. The callback either
     * fills the views or hides them again, so they stay visible until the answer arrives.
     */
    public void loadLiveInfo(TextView classInfoView, TextView lectureTypeView) {
        classInfoView.setVisibility(View.VISIBLE);
        lectureTypeView.setVisibility(View.VISIBLE);

        itemClickHandler.requestNextLecture((nextLectureInfo, e) -> {
            // Both views are hidden when ResponseChecker.check rejects the response or when the
            // response carries no lecture.
            if(ResponseChecker.check(context, nextLectureInfo, e)) {
                if (nextLectureInfo.lecture != null) {
                    // The start time is rendered with DateUtils.formatter. Offline lecture types
                    // get the description_x_xia text and the offline background; all others get
                    // description_z_bo and the live background.
                    classInfoView.setText(DateUtils.formatter.format(nextLectureInfo.lecture.startTime));
                    lectureTypeView.setText(h.c(nextLectureInfo.lecture.lectureType.isOffline()? R.string.description_x_xia: R.string.description_z_bo));
                    lectureTypeView.setBackground(h.b(nextLectureInfo.lecture.lectureType.isOffline()?R.drawable.shape_main_activity_middle_item_live_offline:R.drawable.shape_main_activity_middle_item_live));
                } else {
                    classInfoView.setVisibility(View.GONE);
                    lectureTypeView.setVisibility(View.GONE);
                }
            } else {
                classInfoView.setVisibility(View.GONE);
                lectureTypeView.setVisibility(View.GONE);
            }
        });
    }


    // Splits a bracketed label (ASCII or full-width brackets) off the title
    public String[] splitTitle(String moduleName) {
        boolean hasOpening = moduleName.contains("(") || moduleName.contains("（");
        boolean hasClosing = moduleName.contains(")") || moduleName.contains("）");
        if (hasOpening && hasClosing) {
            int asciiOpening = moduleName.indexOf("(");
            int fullWidthOpening = moduleName.indexOf("（");
            // The opening is the earliest bracket of either kind. Math.min gives -1 when one kind
            // is absent, so the other kind's index is taken instead. The closing is the last
            // bracket of either kind.
            int opening = Math.min(asciiOpening, fullWidthOpening);
            opening = opening == -1 ? Math.max(asciiOpening, fullWidthOpening) : opening;
            int asciiClosing = moduleName.lastIndexOf(")");
            int fullWidthClosing = moduleName.lastIndexOf("）");
            int closing = Math.max(asciiClosing, fullWidthClosing);
            // Only a closing bracket after the opening one counts; for example, ")x(" has opening
            // 2 and closing 0 and is returned whole.
            if (opening > -1 && opening < closing) {
                // For "Math (Grade 1)" the opening is 5, the closing is 13 and the label is
                // "(Grade 1)", so the result is {"Math ", "Grade 1"} with the trailing space kept.
                // replace removes every copy of the bracketed text from the title.
                String label = moduleName.substring(opening, closing + 1);
                String moduleStr = moduleName.replace(label, "");
                label = label.replace("(", "").replace(")", "").replace("（", "").replace("）", "");
                // Empty brackets, as in "Math ()", leave an empty label, and the title is returned
                // unsplit.
                if (!TextUtils.isEmpty(label)) {
                    return new String[]{moduleStr, label};
                }
            }
        }
        return new String[]{moduleName};
    }



    public void setClickableByType(View itemView, ColorFiltImageView picView,eMainItemActionType type){
        // Both views follow the handler's isActionEnabled answer for the item's action type.
        picView.setClickable(itemClickHandler.isActionEnabled(type));
        itemView.setClickable(itemClickHandler.isActionEnabled(type));
    }

    /**
     * Replaces the handler for all later binds. Click lambdas already bound read this field when
     * tapped, so they use the new handler too.
     */
    public void setItemClickHandler(MainItemClickListener itemClickHandler){
        this.itemClickHandler = itemClickHandler;
    }

}
