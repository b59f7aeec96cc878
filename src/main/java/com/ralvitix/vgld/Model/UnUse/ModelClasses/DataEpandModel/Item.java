/*
 * Empty class declaring no fields or methods, so an instance holds nothing.
 */
package com.ralvitix.vgld.Model.UnUse.ModelClasses.DataEpandModel;

public class Item {
}
