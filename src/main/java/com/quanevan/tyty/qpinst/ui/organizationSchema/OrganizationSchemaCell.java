/*
 * Builds and binds one list row of an organization tree, which shows either a department or a
 * department member. createViewWithOptions inflates the row layout, creates a fresh cell holding
 * its child views, stores it as the view's tag and, when swiping is enabled, wraps the content
 * layout with a swipe consumer that is given the action layout and the cell as listener. bindData
 * picks bindDepartment or bindUser from the bean, then makes one of two calls on swipeBehavior
 * depending on the bean kind and the user's super-admin flag, followed by one call common to both.
 * loadPhoto and clearPhotoUrl share photoUrl so that the same avatar is not loaded twice.
 */
package com.quanevan.tyty.qpinst.ui.organizationSchema;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.quanevan.service.social.model.department.Department;
import com.quanevan.service.social.model.department.DepartmentUser;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.adapter.cell.PhotoWithActionCell;
import com.quanevan.tyty.qpinst.ui.organizationSchema.model.OrganizationSchemaBean;

import solid.ren.skinlibrary.b.h;

public class OrganizationSchemaCell extends PhotoWithActionCell implements com.billy.android.swipe.c.b_2 {
    public View itemView;
    public View contentLayout;
    public View actionLayout;

    /**
     * Null unless the cell was built with swipeEnabled true, so every use in bindData checks it
     * first.
     */
    public com.billy.android.swipe.b.b_2 swipeBehavior;

    public TextView unactiveText;
    public TextView roleText;
    public TextView nameText;
    public ColorFiltImageView arrowImage;

    public ColorFiltButton principalButton;
    public ColorFiltButton deleteButton;

    /**
     * Passed to createView by onCreateView, so a row built that way keeps the same swipe setting.
     */
    private boolean swipeEnabled;

    public OrganizationSchemaCell() {
        super(R.drawable.user_photo_bg);
    }

    /**
     * Same as createViewWithOptions with showOtionAction true, which leaves principalButton
     * visible.
     */
    public static View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean swipeEnabled) {
        return createViewWithOptions(layoutInflater, viewGroup, swipeEnabled,true);
    }

    /**
     * Callers get the cell back through the returned view's getTag. showOtionAction only changes
     * principalButton visibility; deleteButton keeps whatever the layout gives it.
     */
    public static View createViewWithOptions(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean swipeEnabled, boolean showOtionAction) {
        View view =layoutInflater.inflate(R.layout.list_cell_organization_schema, viewGroup, false);
        OrganizationSchemaCell cell = new OrganizationSchemaCell();
        cell.swipeEnabled = swipeEnabled;
        cell. photoImage = view.findViewById(R.id.cell_photo);
        cell.nameText=view.findViewById(R.id.cell_name);
        cell.actionImage = view.findViewById(R.id.cell_action);
        cell.selectIcon = cell.actionImage; // the select view reads the action image as selectIcon
        cell.unactiveText=view.findViewById(R.id.cell_user_unactive);
        cell.roleText= view.findViewById(R.id.cell_user_role);
        cell.arrowImage = view.findViewById(R.id.cell_arrow);
        cell.contentLayout = view.findViewById(R.id.content_layout);
        cell.actionLayout = view.findViewById(R.id.action_layout);
        cell.principalButton = view.findViewById(R.id.cell_action_principal);
        cell.principalButton.setVisibility(showOtionAction ? View.VISIBLE:View.GONE);
        cell.deleteButton = view.findViewById(R.id.cell_action_del);
        cell.itemView = view;
        // Wrapping happens only here, at creation, so changing swipeEnabled on an existing cell
        // does not add or remove the swipe consumer.
        if (cell.swipeEnabled) {
            // 滑动显示操作菜单
            com.billy.android.swipe.SmartSwipe.wrap(cell.contentLayout)
                    .addConsumer(cell.swipeBehavior = new com.billy.android.swipe.b.b_2())
                    .c(cell.actionLayout)
                    .o(0)
                    .b(cell)
                    .A();
        }
        // The tag is set after every field is assigned, so it only ever holds a fully wired cell.
        view.setTag(cell);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Builds a new view with a new cell as its tag rather than filling this instance's view
        // fields.
        return createView(layoutInflater, viewGroup, swipeEnabled);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        // Any other data type is ignored, and the row keeps whatever it showed before.
        if (data instanceof OrganizationSchemaBean) {
            OrganizationSchemaBean organizationSchemaBean = (OrganizationSchemaBean) data;

            // bindDepartment already hides roleText, but unactiveText is hidden only here, so a
            // reused row that last showed an inactive user does not carry the label over.
            if (organizationSchemaBean.isDepartment()) {
                //班级
                Department department = organizationSchemaBean.getDepartment();
                bindDepartment(department);
                if(swipeBehavior !=null) {
                    swipeBehavior.D();
                }
                unactiveText.setVisibility(View.GONE);
                roleText.setVisibility(View.GONE);
            } else {

                //用户
                DepartmentUser departmentUser = organizationSchemaBean.getDepartmentUser();
                bindUser(departmentUser);
                // Super admins get the same swipe call as departments; all other users get the
                // other call.
                if(swipeBehavior !=null) {
                    if (organizationSchemaBean.getDepartmentUser().user.isSupperAdmin()) {
                        swipeBehavior.D();
                    } else {
                        swipeBehavior.A();
                    }
                }
            }
            // Runs after either branch for every bound bean.
            if(swipeBehavior !=null) {
                swipeBehavior.v();
            }
        }
    }

    // 头像只在未加载时加载，加载失败后清空地址以便下次重试
    public void loadPhoto(String name, String imgUrl) {
		// Null and empty URLs take the same path: photoUrl is cleared and the loader is given a
		// null avatar with the name, but only when photoImage is a ColorFiltImageView.
		if(imgUrl != null && !imgUrl.isEmpty()) {
            // A URL is loaded unless it is the one already loaded. photoUrl is cleared by a failed
            // load, by an empty URL or by binding a department.
            if (!imgUrl.equals(photoUrl)) {
                photoUrl = imgUrl;
                // Falls back to photoView when photoImage is null. Example: binding "a.png" stores
                // it and loads it, and binding "a.png" again does nothing; if the loader reports
                // failure, clearPhotoUrl nulls photoUrl and the next bind loads it again.
                AppContext.avatarLoader.loadAvatar(imgUrl, photoImage == null ? photoView : (ColorFiltImageView) photoImage, name, this::clearPhotoUrl);
            }
			
		} else {
            if (photoImage instanceof ColorFiltImageView) {
                AppContext.avatarLoader.setAvatar(null, (ColorFiltImageView) photoImage, name);
            }
			photoUrl = null;
		}
    }

    /**
     * On success photoUrl is kept, which is what blocks a repeat load of the same URL.
     */
    private void clearPhotoUrl(boolean sccuess) {
        if (!sccuess)
            photoUrl = null;
    }

    private void bindUser(DepartmentUser departmentUser) {
        SUser user = departmentUser.user;
        loadPhoto(user.nickname, user.photourl);
        nameText.setText(user.nickname);
        arrowImage.setVisibility(View.GONE);
        // Users whose isvalidate is false get the inactive label.
        unactiveText.setVisibility(user.isvalidate?View.GONE:View.VISIBLE);

        // With this permission, the role text and the principalButton label both follow
        // isPrincipal. Without it, the role text checks admin before teacher, so a user who is
        // both shows the admin label, and the button gets one fixed label.
        if(AppContext.PermissionConfig.hasOrganizationSchema()){
            if (departmentUser.isPrincipal()) {
                roleText.setVisibility(View.VISIBLE);
                roleText.setText(h.c(R.string.description_fzr));
            } else {
                roleText.setVisibility(View.GONE);
            }
            principalButton.setText(h.c(departmentUser.isPrincipal()? R.string.button_qxfzr: R.string.button_swfzr));
        }else{
            if (user.isAdmin()) {
                roleText.setVisibility(View.VISIBLE);
                roleText.setText(h.c(R.string.description_gly));
            } else if (user.isTeacher()){
                roleText.setVisibility(View.VISIBLE);
                roleText.setText(h.c(R.string.description_l_shi));
            } else {
                roleText.setVisibility(View.GONE);
            }

            principalButton.setText(h.c(R.string.button_xgjs));
        }
    }

    private void bindDepartment(Department department) {
        // Clearing photoUrl means that when this reused row is next bound to a user, any non-empty
        // URL is loaded, even the one loaded before.
        h.a(photoImage, R.drawable.icon_group_head_defult_portrait);
        photoUrl = null;
        // The filter is reset only when photoImage is a ColorFiltImageView.
        if(photoImage instanceof ColorFiltImageView)
            ((ColorFiltImageView)photoImage).resetFilter();
        nameText.setText(department.name);
        // The arrow is shown only for departments; bindUser hides it.
        arrowImage.setVisibility(View.VISIBLE);
        roleText.setVisibility(View.GONE);
    }

    /**
     * The listener callbacks with empty bodies take no action for this row.
     */
    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction, float settlingProgress, float absProgress, float rawProgress) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction, int distance, float fraction) {

    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction, boolean moveToOpen, float velocity) {

    }

    @Override
    public void c(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction) {
        // This callback makes the action panel visible; the b callback with a direction hides it
        // again.
        actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction) {
        // Pairs with the c callback, so the action panel is hidden again after this one runs.
        actionLayout.setVisibility(View.GONE);
    }

    @Override
    public void a(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer, int direction) {

    }

    @Override
    public void b(SmartSwipeWrapper wrapper, com.billy.android.swipe.SwipeConsumer consumer) {

    }
}
