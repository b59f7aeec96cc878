/*
 * Plain holder for a subject name and two int values, set through the constructor or setters and
 * read back unchanged; it declares no JSON binding or serialization.
 */
package com.ralvitix.vgld.Model.UnUse.ModelClasses.ClassModel;

public class ClassModel {
    String SubjectName;
    int Headline;
    int Description;

    public ClassModel(String subjectName, int headline, int description) {
        SubjectName = subjectName;
        Headline = headline;
        Description = description;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public int getHeadline() {
        return Headline;
    }

    public void setHeadline(int headline) {
        Headline = headline;
    }

    public int getDescription() {
        return Description;
    }

    public void setDescription(int description) {
        Description = description;
    }
}
