package com.quanevan.service.user.model;

public enum eSubjectType {
    watermelon, business_school, attainment, english, sale, dance, career_education, science;

    /** The subject type of a course type name; null when it names none. */
    public static eSubjectType getSubjectTypeEnum(String courseType) {
        if (courseType == null) return null;
        for (eSubjectType type : values()) {
            if (type.name().equalsIgnoreCase(courseType)) return type;
        }
        return null;
    }
}
