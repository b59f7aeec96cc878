/*
 * Callback that receives a total, a discount and an amount as whole numbers for showing price
 * details.
 */
package com.ralvitix.vgld.Model.Activity.CourseDetail.CheckOutAndAddCourse;

public interface PriceDetailListener {
    void  priceListener(int total,int discount,int amount);
}
