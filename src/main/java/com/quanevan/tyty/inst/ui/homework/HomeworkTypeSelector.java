/*
 * Decides which homework task types can be picked and shows them. selectTypes rebuilds typeItems
 * (a name and icon per eTaskType) and disables items when PermissionConfig.isQiPei() holds. It
 * then picks one fixed type array from AppContext.PermissionConfig, in plan or regular mode, and
 * strips exam paper, dubbing and lecture when those permissions are missing. showTypePicker runs
 * selectTypes, then either hands the single remaining type straight to the listener or fills a
 * WorkTypeDialog in array order. getTypeName, getTypes and getTypeNameAt read state left by the
 * last selectTypes call, so it must have run first.
 */
package com.quanevan.tyty.inst.ui.homework;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.tyty.common.app.AppContext;
import com.quanevan.tyty.common.app.subjectmodel.MathSubjectModel;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.dialog.WorkTypeDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import solid.ren.skinlibrary.b.h;

public class HomeworkTypeSelector {

    /**
     * Types in this list are flagged through the last argument of WorkTypeDialog.addItem; it holds
     * only lecture.
     */
    public static List<eTaskType> lectureTypes = Arrays.asList(eTaskType.lecture);

    /**
     * Display data for one type; enabled starts true and is switched off only by applyQiPeiFilter,
     * while the dialog still lists disabled items with their flag.
     */
    public static class TypeItem {
        public String name; // 名称
        public int iconRes; // icon
        public boolean enabled = true;

        public TypeItem(String name, int iconRes) {
            this.name = name;
            this.iconRes = iconRes;
            this.enabled = true;
        }
    }

    //普通班级
    private eTaskType[] defaultTypes = AppContext.hasWordAndLectureTasks()
            ? new eTaskType[]{eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.custom, eTaskType.video, eTaskType.exam, eTaskType.examinationPaper, eTaskType.dubbing}
            : new eTaskType[]{eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.custom, eTaskType.video, eTaskType.exam, eTaskType.examinationPaper, eTaskType.dubbing};


    //英语班
    private eTaskType[] englishTypes = AppContext.hasWordAndLectureTasks()
            ? new eTaskType[]{eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.word, eTaskType.lecture, eTaskType.custom, eTaskType.video, eTaskType.exam, eTaskType.examinationPaper, eTaskType.dubbing}
            : new eTaskType[]{eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.custom, eTaskType.video, eTaskType.exam, eTaskType.examinationPaper, eTaskType.dubbing};

    //启培班
    //点读习作,讨论习作,听力练习,视频,习回作答,小考,考试
    private eTaskType[] qiPeiTypes = {eTaskType.read, eTaskType.chatProduction, eTaskType.listen, eTaskType.video, eTaskType.custom, eTaskType.exam, eTaskType.examinationPaper};

    /**
     * Runs only when isQiPei() is true, and then marks every type except read, exam and
     * examinationPaper as disabled. It walks all twelve map entries, not just the current array;
     * in qiPeiTypes this leaves chatProduction, listen, video and custom disabled. It must run
     * after initTypeItems, which recreates every item as enabled.
     */
    private void applyQiPeiFilter() {
        if (AppContext.PermissionConfig.isQiPei()) {
            for (Map.Entry<eTaskType, TypeItem> item : typeItems.entrySet()) {
                if (item.getKey() != eTaskType.read &&
                        item.getKey() != eTaskType.exam &&
                        item.getKey() != eTaskType.examinationPaper) {
                    item.getValue().enabled = false;
                }
            }
        }
    }

    //只包含试卷,习回作答
    private eTaskType[] paperAndCustomTypes = new eTaskType[]{eTaskType.custom, eTaskType.examinationPaper};

    //练习班
    private eTaskType[] practiceAndCustomTypes = new eTaskType[]{eTaskType.practice, eTaskType.custom, eTaskType.examinationPaper};

    //同时包含练习班和习回作答
    //练习,习回作答,小考,考试
    private eTaskType[] practiceExamTypes = new eTaskType[]{eTaskType.practice, eTaskType.custom, eTaskType.exam, eTaskType.examinationPaper};

    //新版习回作答
    private eTaskType[] customExamTypes = new eTaskType[]{eTaskType.custom, eTaskType.exam, eTaskType.examinationPaper};

    //数学班
    private eTaskType[] mathTypes = new eTaskType[]{eTaskType.read, eTaskType.custom, eTaskType.exam, eTaskType.examinationPaper};

    //篮球班
    //答,作业,小考
    private eTaskType[] basketballTypes = new eTaskType[]{eTaskType.read, eTaskType.custom, eTaskType.examinationPaper};

    //说话班
    //听,读,录,作业,小考,配音
    private eTaskType[] speechTypes = new eTaskType[]{eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.custom, eTaskType.examinationPaper, eTaskType.dubbing};

    //理科班
    //读,习回作答,考试,小考
    private eTaskType[] scienceTypes = new eTaskType[]{eTaskType.read, eTaskType.custom, eTaskType.exam, eTaskType.examinationPaper};

    //乐器
    private eTaskType[] instrumentTypes = new eTaskType[]{eTaskType.read, eTaskType.listen, eTaskType.record, eTaskType.custom, eTaskType.examinationPaper};

    //音乐班
    //听,习回作答,小考
    private eTaskType[] musicTypes = new eTaskType[]{eTaskType.listen, eTaskType.custom, eTaskType.examinationPaper};

    //只有自定义的班级
    //作品制作
    private eTaskType[] customOnlyTypes = new eTaskType[]{eTaskType.custom};


    /// plans...

    // 普通班级
    // 听，读，录，考试，配音
    private eTaskType[] planTypes = new eTaskType[]{eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.exam, eTaskType.dubbing};

    // 说话班
    // 读，听，录，配音
    private eTaskType[] speechPlanTypes = new eTaskType[]{eTaskType.listen, eTaskType.read, eTaskType.record, eTaskType.dubbing};

    // 理科班
    // 答，考试
    private eTaskType[] sciencePlanTypes = new eTaskType[]{eTaskType.read, eTaskType.exam};

    // 乐器班
    // 读，听，录
    private eTaskType[] instrumentPlanTypes = new eTaskType[]{eTaskType.read, eTaskType.listen, eTaskType.record};

    /**
     * Null until selectTypes first runs; the remove methods replace it with a new, shorter array
     * rather than editing it.
     */
    private eTaskType[] currentTypes;

    private eTaskType[] listenReadTypes = new eTaskType[]{eTaskType.listen, eTaskType.read};

    /**
     * Empty until initTypeItems runs, so getTypeName or getTypeNameAt called before selectTypes
     * gets null from the map and throws NullPointerException.
     */
    private HashMap<eTaskType, TypeItem> typeItems = new HashMap<>();

    /**
     * Recreates all twelve entries on every call, which resets any enabled=false left by an
     * earlier QiPei filter before the filter runs again.
     */
    private void initTypeItems() {

        typeItems.put(eTaskType.listen, new TypeItem(h.c(R.string.enum_etasktype_listen), R.drawable.work_icon_ear));
        typeItems.put(eTaskType.chatProduction, new TypeItem(h.c(R.string.enum_etasktype_chatproduction), R.drawable.work_icon_chatproduction));
        typeItems.put(eTaskType.read, new TypeItem(h.c(R.string.enum_etasktype_read), R.drawable.work_icon_read));
        typeItems.put(eTaskType.record, new TypeItem(h.c(R.string.enum_etasktype_record), R.drawable.work_icon_record));
        typeItems.put(eTaskType.word, new TypeItem(h.c(R.string.enum_etasktype_word), R.drawable.work_icon_word));
        typeItems.put(eTaskType.lecture, new TypeItem(h.c(R.string.enum_etasktype_lecture), R.drawable.work_icon_lecture));
        typeItems.put(eTaskType.custom, new TypeItem(h.c(R.string.enum_etasktype_custom), R.drawable.work_icon_creation));
        typeItems.put(eTaskType.video, new TypeItem(h.c(R.string.enum_etasktype_video), R.drawable.work_icon_video));
        typeItems.put(eTaskType.exam, new TypeItem(h.c(R.string.enum_etasktype_exam), R.drawable.work_icon_questions));
        typeItems.put(eTaskType.dubbing, new TypeItem(h.c(R.string.enum_etasktype_dubbing), R.drawable.work_icon_voice_dub));
        // practice reuses the video icon, and examinationPaper below reuses the exam icon.
        typeItems.put(eTaskType.practice, new TypeItem(h.c(R.string.enum_etasktype_practice), R.drawable.work_icon_video));
        typeItems.put(eTaskType.examinationPaper, new TypeItem(h.c(R.string.enum_etasktype_examinationpaper), R.drawable.work_icon_questions));
    }

    /**
     * Works for any type held in typeItems, not only the current selection; every type used in the
     * arrays of this class has an entry.
     */
    public String getTypeName(eTaskType type) {
        return typeItems.get(type).name;
    }

    public void showTypePicker(BaseActivity activity, boolean isPlan, WorkTypeDialog.OnWorkTypeClickListener listener) {
        selectTypes(isPlan);

        // With exactly one type, as with customOnlyTypes, the listener is called at once and no
        // dialog appears; the enabled flag is not checked on this path.
        if (currentTypes.length == 1) {
            listener.onClick(currentTypes[0]);

        } else {
            WorkTypeDialog workTypeDialog = new WorkTypeDialog(activity);

            for (eTaskType type : currentTypes) {
                // Items are added in currentTypes order, each with its name, icon, enabled flag
                // and whether it is in lectureTypes.
                workTypeDialog.addItem(type, typeItems.get(type).name, typeItems.get(type).iconRes, typeItems.get(type).enabled, lectureTypes.contains(type));
            }

            // The dialog computes group sizes from the items just added, so this call must follow
            // the loop.
            workTypeDialog.setGroupSizes(workTypeDialog.computeGroupSizes());
            workTypeDialog.setClickListener(listener);
            workTypeDialog.show();
        }
    }

    /**
     * Order matters: typeItems are rebuilt, the QiPei filter runs, one array is chosen, then
     * permission-based removals shrink it.
     */
    public void selectTypes(boolean isPlan) {
        // 先初始化typeitems
        initTypeItems();

        applyQiPeiFilter();

        // Plan mode checks only speech, science and instrument classes; every other class, QiPei
        // included, gets planTypes.
        if (isPlan) {
            if (AppContext.PermissionConfig.isSpeechClass()) {  //说话班级
                currentTypes = speechPlanTypes;
            } else if (AppContext.PermissionConfig.isScienceClassify()) {    //理科班级
                currentTypes = sciencePlanTypes;
            } else if (AppContext.PermissionConfig.isMusicalInstruments()) {  //乐器班级
                currentTypes = instrumentPlanTypes;
            } else {
                currentTypes = planTypes;
            }
        } else {

            // Branches are tried top to bottom and the first match wins, so an English-subject
            // class that is also QiPei gets englishTypes. englishTypes holds word and lecture only
            // if AppContext.hasWordAndLectureTasks() was true when this selector was constructed,
            // because the field initializer evaluates it once.
            if (AppContext.PermissionConfig.isEnglishSubject()) {  //英语班
                currentTypes = englishTypes;
            } else if (AppContext.PermissionConfig.isQiPei()) { // 启培班
                currentTypes = qiPeiTypes;
            } else if (AppContext.PermissionConfig instanceof MathSubjectModel) { //数学班级
                currentTypes = mathTypes;
            } else if (AppContext.PermissionConfig.isSpeechClass()) {  //说话班级
                currentTypes = speechTypes;
            } else if (AppContext.PermissionConfig.likeBasketball()) { //篮球班级
                currentTypes = basketballTypes;
            } else if (AppContext.PermissionConfig.isScienceClassify()) {    //理科班级
                currentTypes = scienceTypes;
            } else if (AppContext.PermissionConfig.isMusicalInstruments()) {  //乐器班级
                currentTypes = instrumentTypes;
            } else if (AppContext.PermissionConfig.isMusicClass()) {   //音乐班级
                currentTypes = musicTypes;
            } else if (AppContext.PermissionConfig.hasOnlyExaminationPaperAndCustom) { //只包含试卷,习回作答
                currentTypes = paperAndCustomTypes;
            } else if (AppContext.PermissionConfig.hasOnlyVedioAndCustomWork) { //同时包含练习班和习回作答
                currentTypes = practiceAndCustomTypes;
            } else if (AppContext.PermissionConfig.isSimpleHomework()) {     //只有自定义的班级
                currentTypes = customOnlyTypes;
            } else if (AppContext.PermissionConfig.hasOnlyExamAndPaperAndVedioAndCustomWork && !AppContext.PermissionConfig.hasNewCustomTask) { //同时包含练习班和习回作答
                currentTypes = practiceExamTypes;
            } else if (AppContext.PermissionConfig.hasNewCustomTask) {
                currentTypes = customExamTypes;
            } else {  //普通班级
                currentTypes = defaultTypes;
            }
        }

        // Worked example: a regular class without exam paper or dubbing permissions starts from
        // defaultTypes with 8 entries, drops examinationPaper to reach 7, then dubbing to reach 6.
        if(!AppContext.PermissionConfig.hasExaminationPaper()){
            removePaperType();
        }

        if(!AppContext.PermissionConfig.hasDubbing()){
            removeDubbingType();
        }

        // Only englishTypes built with word and lecture contains lecture, so this removal leaves
        // every other array unchanged.
        if(!AppContext.PermissionConfig.hasOxfordCourses()){
            removeLectureType();
        }
    }

    /**
     * Arrays.asList gives a fixed-size view backed by currentTypes, so it is copied into an
     * ArrayList before removing. The new array is exactly one shorter because each array holds a
     * type at most once. Replacing currentTypes instead of editing it keeps the source array, such
     * as defaultTypes, whole for the next selectTypes call.
     */
    private void removePaperType() {
        List<eTaskType> types = Arrays.asList(currentTypes);
        if (types.contains(eTaskType.examinationPaper)) {

            List<eTaskType> result = new ArrayList<>(types);
            result.remove(eTaskType.examinationPaper);
            currentTypes = new eTaskType[currentTypes.length - 1];
            result.toArray(currentTypes);
        }
    }

    /**
     * Same copy-and-shrink steps as removePaperType, applied to dubbing.
     */
    private void removeDubbingType() {
        List<eTaskType> types = Arrays.asList(currentTypes);
        if (types.contains(eTaskType.dubbing)) {

            List<eTaskType> result = new ArrayList<>(types);
            result.remove(eTaskType.dubbing);
            currentTypes = new eTaskType[currentTypes.length - 1];
            result.toArray(currentTypes);
        }
    }

    /**
     * Same copy-and-shrink steps as removePaperType, applied to lecture.
     */
    private void removeLectureType() {
        List<eTaskType> types = Arrays.asList(currentTypes);
        if (types.contains(eTaskType.lecture)) {

            List<eTaskType> result = new ArrayList<>(types);
            result.remove(eTaskType.lecture);
            currentTypes = new eTaskType[currentTypes.length - 1];
            result.toArray(currentTypes);
        }
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter currentTypes until
     * the next selectTypes call.
     */
    public eTaskType[] getTypes() {
        return currentTypes;
    }

    /**
     * pos must lie within currentTypes from the last selectTypes call; otherwise
     * ArrayIndexOutOfBoundsException, or NullPointerException if selectTypes never ran.
     */
    public String getTypeNameAt(int pos) {
        return typeItems.get(currentTypes[pos]).name;
    }
}
