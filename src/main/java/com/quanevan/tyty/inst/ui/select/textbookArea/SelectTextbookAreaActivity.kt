/*
 * Lets the user pick one category from a list of collapsible module rows, then shares every item
 * passed in by the caller into that category. The caller's items arrive as JSON in the "dataList"
 * extra written by start. onCreate builds the fixed rows plus those from buildCustomModules, and
 * the PagedListController pulls the whole models list through onRequesterData and draws each row
 * with bindCell. Opening a row that has no categories fetches them from the category service and
 * refreshes the list. Picking a category updates selectedCategory, which the confirm button passes
 * to shareItems, and items are then shared one request at a time.
 */
package com.quanevan.tyty.inst.ui.select.textbookArea

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.quanevan.common.Utils.JsonSerializer
import com.quanevan.common.Utils.ResourceUtils
import com.quanevan.common.Utils.ToastUtils
import com.quanevan.service.apppages.model.CustomConfigResponse
import com.quanevan.service.apppages.model.SubassemblyBean
import com.quanevan.service.apppages.model.eApplyType
import com.quanevan.service.apppages.model.eAreaType
import com.quanevan.service.apppages.model.eMainModuleRangeType
import com.quanevan.service.apppages.model.eSourceType
import com.quanevan.service.common.ResponseChecker
import com.quanevan.service.common.ServiceApi
import com.quanevan.service.common.ServiceCallback
import com.quanevan.service.common.model.eContentType
import com.quanevan.service.media.model.ShareOption
import com.quanevan.service.social.model.CategoriesResponse
import com.quanevan.service.social.model.LSCategory
import com.quanevan.service.social.model.ShareResponse
import com.quanevan.service.social.model.TextBookAreaModel
import com.quanevan.tyty.common.app.AppContext
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.model.ArrayReceiver
import com.quanevan.tyty.common.model.PagedRequester
import com.quanevan.tyty.common.model.user.CustomConfigHolder
import com.quanevan.tyty.common.tools.share.ShareListener
import com.quanevan.tyty.common.tools.share.ShareParamter
import com.quanevan.tyty.common.ui.ViewUtils
import com.quanevan.tyty.common.ui.base.CellBinder
import com.quanevan.tyty.common.ui.base.PagedListController
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.common.header.TitleHeader
import solid.ren.skinlibrary.b.h

class SelectTextbookAreaActivity : ViewBaseActivity(),PagedRequester<TextBookAreaModel>, CellBinder<TextBookAreaModel> {
    /**
     * Rows shown by the list, built once in onCreate. onRequesterData hands back this same list on
     * every request, so rows keep their expanded state and loaded categories across refreshes.
     */
    private val models: java.util.ArrayList<TextBookAreaModel> = java.util.ArrayList()
    /**
     * Category that items are shared into. onCreate sets it to the id "0" category of the first
     * row, so it is not null when the confirm button runs. bindCell passes it to each row's
     * adapter to mark the current choice.
     */
    var selectedCategory:LSCategory?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val header = TitleHeader(h.c(R.string.title_fxdydq))

        setHeader(header)

        // Assigned before the list is bound, because onCategorySelected shows this button.
        confirmButton = header.addButton(R.string.button_q_ding)
        val jsonData = intent.getStringExtra("dataList")
        var dataList: List<ShareParamter>? = null
        // Without the extra, dataList stays null and the confirm button does nothing.
        if (!TextUtils.isEmpty(jsonData)) {
            dataList = Gson().fromJson(jsonData, object : TypeToken<List<ShareParamter?>?>() {}.type)
        }


        confirmButton.setOnClickListener {
            dataList?.let { dataList ->
                val failList = java.util.ArrayList<ShareParamter>();
                // Items are shared in list order, and each failed item is collected so the toast
                // can tell a partial failure from a total one.
                shareItems(selectedCategory!!.id,dataList.iterator(),object :ShareListener{
                    override fun onItemResult(success: Boolean, item: ShareParamter) {
                       if (!success){
                           failList.add(item);
                       }
                    }

                    // shareItems calls onFinish only after the iterator is empty and passes true,
                    // so the activity always closes here. With 4 items and 1 failure the first
                    // branch shows the partial-failure message, with 4 failures the second, and
                    // with none the third. An empty list has both sizes at 0 and so reaches the
                    // failure message.
                    override fun onFinish(success: Boolean) {
                           if (success){
                               finish()
                               if (failList.size>0 && failList.size<dataList.size){
                                   ToastUtils.makeText(
                                       this@SelectTextbookAreaActivity, String.format(
                                       h.c(R.string.message_has_some_book_shar_fail_enq_s),
                                       h.c(R.string.title_k_ben)
                                   ), Toast.LENGTH_SHORT).show()
                               }else if (failList.size==dataList.size){
                                   ToastUtils.makeText(
                                       this@SelectTextbookAreaActivity,
                                       h.c(R.string.message_tst_share_fail),
                                       Toast.LENGTH_SHORT
                                   ).show()
                               }else{
                                   ToastUtils.makeText(
                                       this@SelectTextbookAreaActivity,
                                       h.c(R.string.message_tst_share_success),
                                       Toast.LENGTH_SHORT
                                   ).show()
                               }
                           }
                    }
                } )
            }
        }
        // First row, with id "-1", starts expanded and holds one ready-made category with id "0"
        // that is the default selection. Because its category list is not empty, tapping it never
        // starts a load.
        val model = TextBookAreaModel()
        model.moduleId = "-1"
        model.isPullDown = true

        // Outside all-content mode the row title is the title_qbnr text followed by the
        // description_jglykj text.
        if (AppContext.isAllContentMode()) {
            model.moduleName = h.c(com.quanevan.tyty.common.R.string.title_qbnr)
        }else{
            model.moduleName =
                String.format(
                    "%s%s",
                    h.c(com.quanevan.tyty.common.R.string.title_qbnr),
                    h.c(com.quanevan.tyty.common.R.string.description_jglykj)
                )
        }
        val categories = java.util.ArrayList<LSCategory>()
        val category = LSCategory()
        category.title = h.c(com.quanevan.tyty.common.R.string.title_qbnr)
        category.id = "0"
        categories.add(category)
        selectedCategory = category
        model.categories = categories
        models.add(model)
        // Row "-2" appears only with read-content permission. It starts with no categories and is
        // filled by loadAllCategories on its first tap.
        if (AppContext.PermissionConfig.hasReadContent()){
            val model1 = TextBookAreaModel()
            model1.moduleName = h.c(R.string.button_ydq)
            model1.moduleId = "-2"
            models.add(model1)
        }

        // Rows from the app config follow the fixed rows.
        models.addAll(buildCustomModules());
        val listView = getPullListView();
        contentContainer.setPadding(20, 0, 20, 0)
        // Pull-to-refresh and the scroll and pull listeners are switched off because all rows are
        // local and handed over in one piece.
        listView.mode = PullToRefreshBase.Mode.DISABLED
        listView.setOnScrollListener(null)
        listView.setOnPullEventListener(null)
        // The activity serves as both requester and cell binder, and reload then asks
        // onRequesterData for the rows.
        listBinder = PagedListController<TextBookAreaModel,ListView>(this,this,this,listView,-1)
        listBinder.setEmptyView(ResourceUtils.getImage(ResourceUtils.NO_MEMBER), h.c(R.string.nodata_message_header_no_member_yet), "")
        listBinder.reload();
        setBackgroundRes(contentContainer, R.drawable.top_rec_half_circle_white)

    }

    /**
     * Turns teaching modules from the app config into extra rows that have only an id and a name
     * set. With custom novelty enabled, it gathers the subassemblys of every MyMaterial or
     * schoolMaterial area and converts each into a module with range teach; a null config,
     * template or areas yields nothing from this branch. Otherwise it uses the loaded custom
     * config or, when that is null, reads the JSON asset named after the subject model. Only
     * modules whose source type is custom and whose apply type is teaching become rows.
     */
    fun buildCustomModules(): java.util.ArrayList<TextBookAreaModel> {
        val models = java.util.ArrayList<TextBookAreaModel>()
        val modules = java.util.ArrayList<CustomConfigResponse.ModulesBean>();
        val customNoveltyConfigResponse = AppContext.AppModules.customNoveltyConfig
        if (AppContext.isCustomNoveltyEnabled()) {
            if (customNoveltyConfigResponse != null && customNoveltyConfigResponse.template != null && customNoveltyConfigResponse.template.areas != null) {
                val collectSubassemblys = java.util.ArrayList<SubassemblyBean?>()
                val areas = customNoveltyConfigResponse.template.areas
                for (i in areas.indices) {
                    val areasModel = areas[i]
                    if ((areasModel.areaType == eAreaType.MyMaterial || areasModel.areaType == eAreaType.schoolMaterial) &&
                        areasModel.subassemblys != null && !areasModel.subassemblys.isEmpty()
                    ) {
                        collectSubassemblys.addAll(areasModel.subassemblys)
                    }
                }

                for (i in collectSubassemblys.indices) {
                    modules.add(
                        CustomConfigResponse.ModulesBean.createEduCenterDataWithNewUiData(
                            collectSubassemblys[i],
                            eMainModuleRangeType.teach
                        )
                    )
                }
            }
        } else {
            val customConfig = if ((AppContext.AppModules.customConfig != null)) { AppContext.AppModules.customConfig; }else{

                CustomConfigHolder(JsonSerializer.fromJson(JsonSerializer.readAsset(
                        getCurrentActivity(),
                        String.format("custom/main/%s.json", AppContext.PermissionConfig.subjectModel),
                        true
                    ),
                    CustomConfigResponse::class.java
                )
            )
            }

            modules.addAll(customConfig.modules);
        }

        for (module in modules){
            if (module.sourceType==eSourceType.custom ){
                if (module.moduleApplyType == eApplyType.teaching ){
                    val textBookAreaModel = TextBookAreaModel()
                    textBookAreaModel.moduleId = module.moduleId
                    textBookAreaModel.moduleName = module.moduleName
                    models.add(textBookAreaModel)
                }
            }
        }
        return models;
    }

    lateinit  var listBinder: PagedListController<TextBookAreaModel, ListView>

    override fun onRequesterData(
        pageOffset: Int,
        pageSize: Int,
        receiver: ArrayReceiver<TextBookAreaModel>?
    ) {
        // Page offset and size are ignored: every request receives the full list, with null as the
        // second argument.
        receiver!!.receiveArray(models,null)
    }

    override fun getCellClass() = SelectTextbookAreaCell::class.java

    override fun createCellView(parentView: ViewGroup?) =  SelectTextbookAreaCell().inflateView(layoutInflater, parentView)

    override fun setCellVisible(v: View?, visible: Boolean) {

    }

    /**
     * Runs for each visible row; views whose tag is not a SelectTextbookAreaCell are left
     * untouched. A new adapter is built on each bind, so after listBinder.refresh every row
     * redraws its mark from the current selectedCategory.
     */
    override fun bindCell(position: Int, view: View, data: TextBookAreaModel) {
        val tag = view.tag
        if (tag is SelectTextbookAreaCell) {
            val cell = tag
            cell.titleView.text = data.moduleName
            h.b(cell.titleView,R.color.ls_color_theme)


            // Tapping the title toggles the row. Categories are fetched only while the row's list
            // is empty. Both loaders add at least one entry whenever a response comes back, so
            // later taps only toggle the row. Row "-2" uses the unscoped category call, and every
            // other row uses the module-scoped one.
            cell.titleView.setOnClickListener {
                data.isPullDown = !data.isPullDown
                updateCellExpanded(cell, data.isPullDown)
                if (data.categories.size==0) {
                    if ("-2" == data.moduleId) {
                        loadAllCategories(data.categories);
                    }else {
                        loadModuleCategories(data.moduleId, data.categories)
                    }

                }
            }
            cell.categoryList.adapter = AdapterTextBookAreaList(this,data.categories,selectedCategory
                , object : ViewHolderAreaList.CategorySelectListener {
                // Picking the id that is already selected does nothing. Otherwise the choice is
                // stored, the confirm button is shown, and the list is refreshed so every row's
                // marks follow the new selection.
                override fun onCategorySelected(category: LSCategory) {
                    if (selectedCategory != null && selectedCategory!!.id == category.id)
                        return
                    selectedCategory = category
                    ViewUtils.setVisible(confirmButton,true)
                    listBinder.refresh()
                }
            })
            // Vertical scrolling is turned off, so the nested category list never scrolls by
            // itself inside the outer ListView.
            cell.categoryList.layoutManager = object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false;
                }
            }
            updateCellExpanded(cell, data.isPullDown)
        }
    }

    /**
     * Expanded rows show the down arrow and the category list. Collapsed rows show the right
     * arrow, and GONE hides the list and frees its space.
     */
    fun updateCellExpanded(cell: SelectTextbookAreaCell, expand:Boolean){
        h.a(
            cell.arrowIcon, if(expand) R.drawable.klxt_st_arrows_down
            else R.drawable.klxt_st_arrows_right)
        cell.categoryList.visibility = if(expand) View.VISIBLE
        else View.GONE
    }

    lateinit var confirmButton: ColorFiltButton

    /**
     * Fetches unscoped categories into the row's own list, which its adapter reads. An empty or
     * failed response, or a null baseActivity, adds one entry that has a title and no id.
     * ViewHolderAreaList shows that entry without a select icon and ignores taps on it. The list
     * is refreshed in every case.
     */
    private fun loadAllCategories(categories: java.util.ArrayList<LSCategory>) {
        showProgress();
        ServiceApi.categoryService.getCategories(0, 0, false, object : ServiceCallback<CategoriesResponse> {
            override fun onFinish(resp: CategoriesResponse, e: Exception?) {
                hideProgress();
                if (ResponseChecker.check(getCurrentActivity(),resp,e,h.c(R.string.message_tst_hqfl)) && baseActivity!=null){
                    if (resp.categories == null||resp.categories.size==0){
                        val category = LSCategory()
                        category.title = h.c(R.string.description_qxqtjfl);
                        categories.add(category);
                    } else{
                        categories.addAll(resp.categories)
                    }
                }else{
                    val category = LSCategory()
                    category.title = h.c(R.string.description_qxqtjfl);
                    categories.add(category);
                }
                listBinder.refresh();
            }
        })
    }

    /**
     * Works like loadAllCategories but is scoped to moduleId and has no baseActivity test. resp is
     * dereferenced only after ResponseChecker.check passes.
     */
    private fun loadModuleCategories(moduleId: String, categories: java.util.ArrayList<LSCategory>) {
        showProgress();
        ServiceApi.categoryService.getModuleCategories(0, 0, moduleId, object : ServiceCallback<CategoriesResponse> {
            override fun onFinish(resp: CategoriesResponse?, e: Exception?) {
                if (ResponseChecker.check(getCurrentActivity(), resp, e, h.c(R.string.message_tst_hqfl))) {
                    hideProgress();
                    if (resp!!.categories == null || resp.categories.size <= 0) {
                        val category = LSCategory()
                        category.title =  h.c(R.string.description_qxqtjfl)
                        categories.add(category)
                    } else {
                        categories.addAll(resp.categories)
                    }
                }else {
                    hideProgress();
                    val category = LSCategory()
                    category.title =  h.c(R.string.description_qxqtjfl)
                    categories.add(category)
                }
                listBinder.refresh()
            }
        })
    }

    /**
     * Shares items one after another: each request starts only from the previous request's
     * callback, and the progress dialog is shown and dismissed around each one. With three items
     * it makes three calls in turn and reports each through onItemResult. On the fourth entry it
     * finds the iterator empty and calls onFinish. A failed item does not stop the chain.
     */
    fun shareItems(category: String?, itemIterator: Iterator<ShareParamter>, listener: ShareListener) {
        val hasNext = itemIterator.hasNext()
        if (hasNext) {
            AppContext.progress.dialog.show()
            val item = itemIterator.next()
            // EduBook and EduBookURL items use share type all, and every other content type uses
            // product_category.
            val type = if (item.mContentType === eContentType.EduBook || item.mContentType === eContentType.EduBookURL) ShareOption.eShareType.all else ShareOption.eShareType.product_category
            ServiceApi.categoryService.shareContent(
                item.mContentId,
                category,
                type,
                "0",
                item.mContentType,
                "0",
                object : ServiceCallback<ShareResponse> {
                    override fun onFinish(shareReponse: ShareResponse, e: Exception?) {
                        AppContext.progress.dialog.dismiss()
                        listener.onItemResult(shareReponse.isSucess, item)
                        shareItems(category, itemIterator, listener)
                    }
                }
            )
        } else {
            // This branch is reached only when hasNext is false, so the argument is always true.
            listener.onFinish(!hasNext)
        }
    }

    companion object{
        /**
         * Serializes the items to JSON under "dataList", the key onCreate reads back.
         */
        fun start( context:Context, paramters:List<ShareParamter>){
            val intent = Intent(context,SelectTextbookAreaActivity::class.java);
            intent.putExtra("dataList",Gson().toJson(paramters));
            context.startActivity(intent);
        }
    }
}
