/*
 * Builds a summary panel of order rows: AccountView inflates a container layout, turns an
 * AccountActivity.IntentOrders bundle into a list of ShowData through ShowDataFactory, and adds
 * one AccountInfoCell per entry in list order. For the hour kind, transfer rows built from the
 * source orders come first; after that, each order in orderInfos adds a purchase row, and the
 * package kind uses its own filter and text templates. Each cell chooses how to bind by the
 * ShowData orderType and finds its optional child views through a lazily created id-to-view cache.
 * Text and icons come from SkinResourcesUtils, and prices and periods are formatted by
 * CourseMoneyFormat.PriceFormatter.
 */
package com.quanevan.tyty.inst.ui.course.deal.account

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanevan.common.app.eLan
import com.quanevan.tyty.common.app.AppContext
import com.quanevan.service.order.model.SOrderInfo
import com.quanevan.service.order.model.eOrderSourceType
import com.quanevan.service.order.model.ePeriodType
import com.quanevan.tyty.common.ui.StringUtil
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.course.deal.way.CourseMoneyFormat
import com.quanevan.tyty.inst.ui.course.deal.way.ListCursorController
import solid.ren.skinlibrary.utils.SkinResourcesUtils

/**
 * The container inflates account_info into itself, so need_pay_tv and account_info_Container exist
 * only after init has run.
 */
class AccountView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                       defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    val titleTv : TextView
    /**
     * Holds one AccountInfoCell per ShowData that setOrderInfos adds.
     */
    val acountContainer : LinearLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.account_info, this)
        titleTv = findViewById(R.id.need_pay_tv)
        acountContainer = findViewById(R.id.account_info_Container)
    }

    /**
     * Rows are appended to acountContainer and earlier ones are not removed, so each call adds to
     * what is already shown. Row order is transfer rows first (hour kind only), then purchase rows
     * in orderInfos order.
     */
    fun setOrderInfos(intentOrders: AccountActivity.IntentOrders){

        val totalDatas = mutableListOf<AccountInfoCell.ShowData>()


        // 课时
        if (intentOrders.type == ListCursorController.Kind.hour()) {
            // Transfer rows come from the orders being moved from; an empty list adds neither a
            // transfer row nor the generic hour row.
            val source = intentOrders.orderArg.sourceOrderInfos

            if (!source.isEmpty()) {
                // Every source order is checked. If any course is missing from courseMap,
                // the whole hour block collapses to one generic row built from intentOrders.hours.
                // Otherwise every source order gets its own transfer row.
                if (source.any { intentOrders.courseMap[it.courseId] == null }) {
                    totalDatas.add(AccountInfoCell.factory.buildHourInfo(intentOrders))
                } else {
                    totalDatas.addAll(intentOrders.orderArg.sourceOrderInfos.map { AccountInfoCell.factory.buildZcInfo(it, intentOrders) })
                }
            }

        }
        // 是否是套餐课程
        if(intentOrders.type == ListCursorController.Kind.tc()) {
            // For the package kind, an order is dropped when switchOff is true or when
            // eOrderSourceType.isFilter flags its sourceType; each remaining order gets a package
            // row whose orderType is tc, so it is bound by bindQuit.
            totalDatas.addAll(intentOrders.orderArg.orderInfos.filter { !it.switchOff && !eOrderSourceType.isFilter(it.sourceType) }.map { AccountInfoCell.factory.buildTcBuyInfo(it, intentOrders) })
        } else {
            // 购买的课程
            totalDatas.addAll(intentOrders.orderArg.orderInfos.map { AccountInfoCell.factory.buildBuyInfo(it, intentOrders) })
        }

        for (showData in totalDatas) {
            // isTran is true only for the hour kind, and it matters only for rows whose orderType
            // is order, because hour rows always bind as transfers and tc rows ignore it.
            val info = createCell(showData, intentOrders.type == ListCursorController.Kind.hour())
            acountContainer.addView(info)
        }

    }

    private fun createCell(showData: AccountInfoCell.ShowData, isTran : Boolean) : AccountInfoCell {
        val info = AccountInfoCell(context)
        info.setInfo(showData, isTran)
        return info
    }

    /**
     * One row view, inflated from account_item, showing a name, a description, a money amount, an
     * optional type label and a period icon.
     */
    class AccountInfoCell(context: Context) : FrameLayout(context) {

        val nameTv: TextView
        val descTv: TextView
        val moneyTv: TextView
        init {
            LayoutInflater.from(context).inflate(R.layout.account_item, this)
            nameTv = findViewById(R.id.account_info_name_tv)
            descTv = findViewById(R.id.account_info_desc_tv)
            moneyTv = findViewById(R.id.account_info_money_tv)
        }

        /**
         * The binding is chosen by the row's own orderType, not by the screen kind; an orderType
         * matching none of the three kinds leaves the inflated layout unchanged.
         */
        fun setInfo(showData: ShowData, isTran: Boolean) {

            when(showData.orderType) {
                ListCursorController.Kind.order() -> {
                    bindOrder(showData, isTran)
                }
                ListCursorController.Kind.tc() -> {
                    bindQuit(showData)
                }
                ListCursorController.Kind.hour() -> {
                    bindOrder(showData, true)
                }
            }

        }

        /**
         * The type label is shown only for transfers; asSrc true picks the transfer-out text and
         * false the transfer-in text. The icon comes from resId, set by the factory from the
         * period type.
         */
        private fun bindOrder(showData: ShowData, isTran: Boolean) {


            (findCachedView(R.id.account_type_tv) as TextView).visibility = if(isTran) View.VISIBLE else View.GONE
            if (isTran) {
                (findCachedView(R.id.account_type_tv) as TextView).text = SkinResourcesUtils.getString(if (showData?.asSrc == true) R.string.description_course_tran_out_sub else R.string.description_course_tran_in_sub)
            }
            nameTv.text = showData.title
            descTv.text = showData.desc

            // money is already a string (payPrice or hours), which is passed to the formatter and
            // prefixed with a yuan sign.
            moneyTv.text = "¥${CourseMoneyFormat.PriceFormatter.format(showData.money)}"

            (findCachedView(R.id.account_course_desc_flag) as ImageView).setImageDrawable(SkinResourcesUtils.getDrawable(showData.resId))

        }

        /**
         * Package rows always show the type label with the quit-out text, whatever asSrc holds.
         */
        private fun bindQuit(showData: ShowData) {
            (findCachedView(R.id.account_type_tv) as TextView).visibility = View.VISIBLE
            (findCachedView(R.id.account_type_tv) as TextView).text = SkinResourcesUtils.getString(R.string.description_course_quit_out_sub)


            nameTv.text = showData.title
            descTv.text = showData.desc

            moneyTv.text = "¥${CourseMoneyFormat.PriceFormatter.format(showData.money)}"

            (findCachedView(R.id.account_course_desc_flag) as ImageView).setImageDrawable(SkinResourcesUtils.getDrawable(showData.resId))

        }

        /**
         * Created on first use, so cells that never call findCachedView never allocate it.
         */
        private var viewCache: HashMap<Int, View?>? = null
        /**
         * A hit returns the stored view; a miss or a stored null calls findViewById again and
         * stores the result. For example, the first lookup of account_type_tv searches the
         * hierarchy and each later lookup returns the cached view.
         */
        fun findCachedView(viewId: Int):View? {
            var map = this.viewCache
            if (map == null) {
                map = HashMap()
                this.viewCache = map
            }
            var view: View? = map!![viewId]
            if (view == null) {
                view = this?.findViewById(viewId)
                map[viewId] = view
            }
            return view
        }


        companion object {
            /**
             * One shared instance for all cells; the factory keeps no state, so each builder
             * depends only on its arguments and the app settings.
             */
            val factory: ShowDataFactory = ShowDataFactory()
        }
        class ShowDataFactory {


            /**
             * A purchase row's title comes from the course's courseArgu(), or an empty string when
             * the course or courseArgu() is missing; the title!! at the end throws if that title
             * is null.
             */
            fun buildBuyInfo(order: SOrderInfo, intentOrders: AccountActivity.IntentOrders) : ShowData {
                // A null courseId is looked up under the literal key "null", so it matches only a
                // map entry stored under that key.
                val cursor = intentOrders.courseMap[order.courseId?:"null"]

                var title = if (cursor?.courseArgu() == null) "" else cursor.courseArgu().title
                val money = order.payPrice.toString()
                var desc = ""
                var gift = ""
                var resId = R.drawable.ic_financial_charge_time
                // Both the template and the icon follow periodType; a value outside the three
                // cases leaves desc empty and the icon at ic_financial_charge_time.
                when(order.periodType) {
                    ePeriodType.ordinary -> {
                        desc = String.format(SkinResourcesUtils.getString(R.string.description_course_goumks), CourseMoneyFormat.PriceFormatter.format(order.period))
                        resId = R.drawable.ic_financial_charge_time
                    }
                    ePeriodType.month -> {
                        desc = String.format(SkinResourcesUtils.getString(R.string.description_course_goum_month), CourseMoneyFormat.PriceFormatter.format(order.period))
                        resId = R.drawable.ic_financial_charge_month
                    }
                    ePeriodType.day -> {
                        desc = String.format(SkinResourcesUtils.getString(R.string.description_course_goum_day), CourseMoneyFormat.PriceFormatter.format(order.period))
                        resId = R.drawable.ic_financial_charge_day
                    }
                }

                // A gift part is built only for a positive giftPeriod whose giftPeriodType matches
                // a case; giftPeriod 0.0 leaves gift empty and desc unchanged.
                if (order.giftPeriod > 0.0) {
                    when(order.giftPeriodType) {
                        ePeriodType.ordinary -> {
                            gift = String.format(SkinResourcesUtils.getString(R.string.description_course_zengsks), CourseMoneyFormat.PriceFormatter.format(order.giftPeriod))
                        }
                        ePeriodType.month -> {
                            gift = String.format(SkinResourcesUtils.getString(R.string.description_course_zengs_month), CourseMoneyFormat.PriceFormatter.format(order.giftPeriod))
                        }
                        ePeriodType.day -> {
                            gift = String.format(SkinResourcesUtils.getString(R.string.description_course_zengs_day), CourseMoneyFormat.PriceFormatter.format(order.giftPeriod))
                        }
                    }
                }
                var diff  = ""
                // Chinese uses a full-width semicolon and every other language an ASCII one, so a
                // description D and gift G join as "D；G" or "D;G".
                if (AppContext.settings.language != eLan.ch) diff = ";" else diff = "；"
                desc = if (StringUtil.isEmpty(gift)) desc else desc + diff + gift
                // asSrc is false, so a purchase row bound by bindOrder as a transfer shows the
                // transfer-in label.
                return ShowData(title!!, desc, money, intentOrders.type, resId, false)
            }

            /**
             * Works like buildBuyInfo but uses the package (tc) string templates; the row's
             * orderType is intentOrders.type, so rows built on the tc screen go to bindQuit.
             */
            fun buildTcBuyInfo(order: SOrderInfo, intentOrders: AccountActivity.IntentOrders) : ShowData {
                val cursor = intentOrders.courseMap[order.courseId?:"null"]

                var title = if (cursor?.courseArgu() == null) "" else cursor.courseArgu().title
                val money = order.payPrice.toString()
                var desc = ""
                var gift = ""
                var resId = R.drawable.ic_financial_charge_time
                when(order.periodType) {
                    ePeriodType.ordinary -> {
                        desc = String.format(SkinResourcesUtils.getString(R.string.description_course_tc_goumks), CourseMoneyFormat.PriceFormatter.format(order.period))
                        resId = R.drawable.ic_financial_charge_time
                    }
                    ePeriodType.month -> {
                        desc = String.format(SkinResourcesUtils.getString(R.string.description_course_tc_goum_month), CourseMoneyFormat.PriceFormatter.format(order.period))
                        resId = R.drawable.ic_financial_charge_month
                    }
                    ePeriodType.day -> {
                        desc = String.format(SkinResourcesUtils.getString(R.string.description_course_tc_goum_day), CourseMoneyFormat.PriceFormatter.format(order.period))
                        resId = R.drawable.ic_financial_charge_day
                    }
                }

                if (order.giftPeriod > 0.0) {
                    when(order.giftPeriodType) {
                        ePeriodType.ordinary -> {
                            gift = String.format(SkinResourcesUtils.getString(R.string.description_course_tc_zengsks), CourseMoneyFormat.PriceFormatter.format(order.giftPeriod))
                        }
                        ePeriodType.month -> {
                            gift = String.format(SkinResourcesUtils.getString(R.string.description_course_tc_zengs_month), CourseMoneyFormat.PriceFormatter.format(order.giftPeriod))
                        }
                        ePeriodType.day -> {
                            gift = String.format(SkinResourcesUtils.getString(R.string.description_course_tc_zengs_day), CourseMoneyFormat.PriceFormatter.format(order.giftPeriod))
                        }
                    }
                }
                var diff  = ""
                if (AppContext.settings.language != eLan.ch) diff = ";" else diff = "；"
                desc = if (StringUtil.isEmpty(gift)) desc else desc + diff + gift
                return ShowData(title!!, desc, money, intentOrders.type, resId, false)
            }

            /**
             * A transfer row takes its title from courseOrder() rather than courseArgu();
             * orderType and asSrc come from the course entry, and they decide both the binding and
             * whether the label reads out or in.
             */
            fun buildZcInfo(order: SOrderInfo, intentOrders: AccountActivity.IntentOrders) : ShowData {
                // The cursor must be present in courseMap, since cursor!! below throws otherwise.
                // setOrderInfos checks every source order's courseId before calling this for all
                // of them.
                val cursor = intentOrders.courseMap[order.courseId]
                var title = if (cursor?.courseOrder() == null) "" else cursor.courseOrder()?.title
                var desc = ""
                var gift = ""
                var resId = R.drawable.ic_financial_charge_time
                when(order.periodType) {
                    ePeriodType.ordinary -> {
                        desc = String.format(SkinResourcesUtils.getString(R.string.description_course_zc_goumks), CourseMoneyFormat.PriceFormatter.format(order.period))
                        resId = R.drawable.ic_financial_charge_time
                    }
                    ePeriodType.month -> {
                        desc = String.format(SkinResourcesUtils.getString(R.string.description_course_zc_goum_month), CourseMoneyFormat.PriceFormatter.format(order.period))
                        resId = R.drawable.ic_financial_charge_month
                    }
                    ePeriodType.day -> {
                        desc = String.format(SkinResourcesUtils.getString(R.string.description_course_zc_goum_day), CourseMoneyFormat.PriceFormatter.format(order.period))
                        resId = R.drawable.ic_financial_charge_day
                    }
                }
                if (order.giftPeriod > 0.0) {
                    when(order.giftPeriodType) {
                        ePeriodType.ordinary -> {
                            gift = String.format(SkinResourcesUtils.getString(R.string.description_course_zc_zengsks), CourseMoneyFormat.PriceFormatter.format(order.giftPeriod))
                        }
                        ePeriodType.month -> {
                            gift = String.format(SkinResourcesUtils.getString(R.string.description_course_zc_zengs_month), CourseMoneyFormat.PriceFormatter.format(order.giftPeriod))
                        }
                        ePeriodType.day -> {
                            gift = String.format(SkinResourcesUtils.getString(R.string.description_course_zc_zengs_day), CourseMoneyFormat.PriceFormatter.format(order.giftPeriod))
                        }
                    }
                }
                var diff  = ""
                if (AppContext.settings.language != eLan.ch) diff = ";" else diff = "；"
                desc = if (StringUtil.isEmpty(gift)) desc else desc + diff + gift
                // Transfer rows show payPrice, just as purchase rows do.
                val money = order.payPrice.toString()
                return ShowData(title!!, desc, money, cursor!!.orderType(), resId, cursor.isAsSrc)
            }

            /**
             * The fallback row for when any source course is absent from courseMap: a generic
             * title, no description, the time icon and intentOrders.hours as its amount. With
             * orderType hour it binds as a transfer, and asSrc true gives the transfer-out label.
             */
            fun buildHourInfo(intentOrders: AccountActivity.IntentOrders) : ShowData {
                val title = SkinResourcesUtils.getString(R.string.title_generalhour)
                val money = intentOrders.hours.toString()
                return ShowData(title, "", money, ListCursorController.Kind.hour(), R.drawable.ic_financial_charge_time, true)
            }
        }

        /**
         * The values one row needs: text, a preformatted money string, the kind that picks the
         * binding, a drawable id and the transfer direction.
         */
        data class ShowData(val title: String, val desc: String, val money: String, val orderType : Int, val resId: Int, val asSrc : Boolean) {

        }


    }

}
