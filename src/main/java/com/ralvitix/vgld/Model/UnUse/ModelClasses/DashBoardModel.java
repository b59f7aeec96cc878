/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.ralvitix.vgld.Model.UnUse.ModelClasses;

public class DashBoardModel {
}
