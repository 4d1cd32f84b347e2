package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import java.util.List;

public class RelatedLessonResponse extends ServiceResponse {
    public List<Lesson> lessons;
}
