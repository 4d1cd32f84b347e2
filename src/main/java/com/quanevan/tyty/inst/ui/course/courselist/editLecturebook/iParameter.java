/*
 * Serializable lesson data for the lecture-book screen: the lesson count, the default position,
 * the indices that have content, each lesson's id and the count of valid content.
 */
package com.quanevan.tyty.inst.ui.course.courselist.editLecturebook;

import java.io.Serializable;
import java.util.List;

public interface iParameter extends Serializable {


    int getDefPosition();

    /**
     * 课时数量
     */
    int getItemCount();


    /**
     * 课时绘本是否已添加
     */
    List<Integer> getHasContentIndexs();


    /**
     * 每节课ID
     */
    List<String> getLectureIds();

    /**
     *
     * 课时绘本可用的数量
     */
    int getValidHasContentLectureCount();


   /**
    * Returns null unless an implementation overrides it.
    */
   default String getCourseTemplateCreatorId() {return null;}

}
