/*
 * Builds a four-column grid of module cards from a list of ModulesBean gathered once in onCreate.
 * loadModules picks its source in this order: SubassemblyBean items passed as the "subData" extra;
 * otherwise the MyMaterial and schoolMaterial areas of the novelty config template, when that
 * config is in use; otherwise the modules of the plain custom config. Subassembly items are
 * converted to ModulesBean with the teach range type, while plain config modules are added
 * unchanged. A tap either returns the tapped position to the caller for the centre type, or opens
 * the module's content page.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityLauncher;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.AreasModel;
import com.quanevan.service.apppages.model.CustomConfigResponse.ModulesBean;
import com.quanevan.service.apppages.model.CustomNoveltyConfigResponse;
import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.apppages.model.SubassemblyBean;
import com.quanevan.service.apppages.model.eAreaType;
import com.quanevan.service.apppages.model.eMainModuleRangeType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.TitleHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * The content (teaching material) management screen: the modules of one management type as a grid of
 * cards; a tap opens that module's content page. The modules are the ones handed over (the template's
 * sub data, see BooksMenu), else those of the teaching-material areas of the loaded main page template
 * (my materials, school materials), else the loaded module config.
 */
public class ContentManagerActivity extends ViewBaseActivity {

    /**
     * This is the type used by the one-argument start. Any type other than TYPE_CENTRE makes a tap
     * open the module directly.
     */
    public static final String TYPE_TEACH_MATERIAL = "teachmaterialmanagement";
    /** A main-page centre: a tapped module goes back to the caller (the result's "position"), which opens it. */
    public static final String TYPE_CENTRE = "centre";

    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SUB_DATA = "subData";

    /**
     * Filled only by loadModules during onCreate. The adapter and the click listener both index
     * into it, so grid position n is modules.get(n).
     */
    private final List<ModulesBean> modules = new ArrayList<>();

    public static void start(BaseActivity activity) {
        start(activity, TYPE_TEACH_MATERIAL, null);
    }

    public static void start(BaseActivity activity, String type, String title) {
        start(activity, null, type, title);
    }

    public static void start(BaseActivity activity, ManagerModuleSubDataResponse subData, String type, String title) {
        start(activity, subData, type, title, null);
    }

    /**
     * The subassemblys list is copied into a new ArrayList so it can be put as a Serializable
     * extra. When subData or its list is null no extra is set, and the screen loads its modules
     * from the app config instead.
     */
    public static void start(BaseActivity activity, ManagerModuleSubDataResponse subData, String type, String title, ActivityLauncher.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, ContentManagerActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_TITLE, title);
        if (subData != null && subData.subassemblys != null) {
            intent.putExtra(KEY_SUB_DATA, new ArrayList<>(subData.subassemblys));
        }
        // With a callback the screen is started for a result, which is how a centre caller gets
        // the tapped position back; without a callback nothing comes back.
        if (callback != null) {
            activity.startForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(KEY_TITLE);
        setHeader(new TitleHeader(TextUtils.isEmpty(title) ? "" : title));
        // Modules are loaded before the adapter is set, so the grid's first layout already sees
        // the full list.
        loadModules((List<SubassemblyBean>) getIntent().getSerializableExtra(KEY_SUB_DATA));

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ModuleAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The type extra is read at tap time. For TYPE_CENTRE the result carries the
                // tapped index as "position" and the screen finishes without opening anything; for
                // example, tapping the third card returns position 2.
                if (TYPE_CENTRE.equals(getIntent().getStringExtra(KEY_TYPE))) {
                    setResult(RESULT_OK, new Intent().putExtra("position", position));
                    finish();
                    return;
                }
                openModule(modules.get(position));
            }
        });
        getContentContainer().addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void loadModules(List<SubassemblyBean> subData) {
        // A passed list is used as it is, even when empty, and the app config is then not read at
        // all.
        List<SubassemblyBean> items = subData;
        if (items == null) {
            items = new ArrayList<>();
            CustomNoveltyConfigResponse config = AppContext.AppModules.customNoveltyConfig;
            // The novelty template is used whenever novelty config is on and its template has
            // areas. The plain custom config is the fallback only when it is not.
            if (AppContext.useNoveltyConfig() && config != null && config.template != null && config.template.areas != null) {
                for (AreasModel area : config.template.areas) {
                    // Only the two material area types contribute, and an area with null
                    // subassemblys is skipped.
                    if ((area.areaType == eAreaType.MyMaterial || area.areaType == eAreaType.schoolMaterial) && area.subassemblys != null) {
                        items.addAll(area.subassemblys);
                    }
                }
            } else if (AppContext.AppModules.customConfig != null) {
                // These modules go into the list without conversion. Because items stays empty in
                // this branch, the loop below adds nothing.
                modules.addAll(AppContext.AppModules.customConfig.modules);
            }
        }
        for (SubassemblyBean item : items) {
            // Each item becomes a ModulesBean in the teach range, in the order the items were
            // passed or collected.
            modules.add(ModulesBean.createEduCenterDataWithNewUiData(item, eMainModuleRangeType.teach));
        }
    }

    private void openModule(ModulesBean module) {
        // Opens the content page with the module's name, action type and id.
        SystemInsetContentActivity.start(this, module.moduleName, module.moduleActionType, module.moduleId);
    }

    private class ModuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return modules.size();
        }

        @Override
        public ModulesBean getItem(int position) {
            return modules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled card already has its logo and label children, so only a new card builds
            // them. getChildAt(0) and getChildAt(1) rely on the logo being added before the label.
            LinearLayout card = (LinearLayout) convertView;
            if (card == null) {
                card = new LinearLayout(parent.getContext());
                card.setOrientation(LinearLayout.VERTICAL);
                card.setGravity(Gravity.CENTER_HORIZONTAL);
                card.addView(new ImageView(parent.getContext()));
                card.addView(new TextView(parent.getContext()));
            }
            ModulesBean module = getItem(position);
            ImageView logo = (ImageView) card.getChildAt(0);
            // The default image is set first, so a recycled card does not keep the previous
            // module's logo when this module has no logo URL.
            logo.setImageResource(R.drawable.ls_default_teaching_load_fail);
            if (!TextUtils.isEmpty(module.moduleLogUrl)) {
                AppContext.imageLoader.displayImage(module.moduleLogUrl, logo);
            }
            ((TextView) card.getChildAt(1)).setText(module.moduleName);
            return card;
        }
    }
}
