package com.quanevan.service.media.model;

import com.quanevan.service.common.ServiceResponse;
import com.quanevan.tyty.common.model.bookview.book.Lesson;
import java.util.List;

public class LessonResponse extends ServiceResponse {
    public List<Lesson> lessons;
}
