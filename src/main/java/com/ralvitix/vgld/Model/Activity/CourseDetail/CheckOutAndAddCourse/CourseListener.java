/*
 * Callbacks through which the course list asks its host to add or remove a course from the cart by
 * ID.
 */
package com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse;

public interface CourseListener {
     public void removeCart(int courseId );
     public void addCart(int courseId );
}
