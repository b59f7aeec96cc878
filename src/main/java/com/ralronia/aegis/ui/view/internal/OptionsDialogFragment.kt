/*
 * Shows a bottom sheet whose rows are the items passed to newInstance, labelled according to the
 * menu type, with the row at the selected index in bold. The type and the selected index travel in
 * the fragment arguments, but the item list lives only in a field. A sheet recreated by the system
 * therefore has no items and closes itself in onViewCreated. Tapping a row reports it to the
 * listener, if one is set, and dismisses the sheet.
 */
package com.ralronia.aegis.ui.view.internal

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralronia.aegis.core.binding.BottomSheetDialogBinding
import com.ralronia.aegis.core.binding.ListItemBinding
import com.ralronia.aegis.core.dialog.SelectionListener
import com.ralronia.aegis.core.ui.PlayerUtils
import com.ralronia.aegis.media.Chapter

/**
 * Bottom sheet listing the options of one menu: 1 speed, 2 chapters, 3 video quality,
 * 6 captions/audio, 4 settings. The title argument holds the index of the selected item.
 * A tap reports (item, position, type) to the [SelectionListener] and closes the sheet.
 */
class OptionsDialogFragment : BottomSheetDialogFragment() {

    private var items: List<Any> = emptyList()
    private var selectionListener: SelectionListener? = null

    fun setSelectionListener(listener: SelectionListener?) {
        selectionListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BottomSheetDialogBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = OptionsAdapter()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (items.isEmpty()) dismissAllowingStateLoss() // recreated without its options
    }

    /**
     * Missing arguments, or a missing type key, give 0, which matches none of the menu types
     * listed above.
     */
    private val type: Int get() = arguments?.getInt(ARG_TYPE) ?: 0

    /**
     * The title is parsed as a number: "2" bolds the third row, while null or a non-number such as
     * "Speed" gives -1, so no row is bold.
     */
    private val selectedIndex: Int get() = arguments?.getString(ARG_TITLE)?.toIntOrNull() ?: -1

    /**
     * Settings rows (type 4) use PlayerUtils' title for the string. A Float is a speed: 1.0
     * becomes "1x" and 1.25 becomes "1.25x", because a zero remainder after % 1 drops the
     * decimals. Chapters show their title, and anything else shows its toString.
     */
    private fun label(item: Any): String = when {
        type == 4 && item is String -> PlayerUtils.getSettingTitle(requireContext(), item)
        item is Float -> (if (item % 1f == 0f) item.toInt().toString() else item.toString()) + "x"
        item is Chapter -> item.title
        else -> item.toString()
    }

    private inner class OptionsAdapter : RecyclerView.Adapter<OptionsAdapter.Holder>() {
        inner class Holder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.binding.titleView.text = label(item)
            // The typeface and the icon visibility are set on every bind, because a recycled
            // holder would otherwise keep the bold style or the icon of an earlier row.
            holder.binding.titleView.setTypeface(null, if (position == selectedIndex) Typeface.BOLD else Typeface.NORMAL)
            if (type == 4 && item is String) {
                holder.binding.iconView.setImageResource(PlayerUtils.getSettingIcon(item))
                holder.binding.iconView.visibility = View.VISIBLE
            } else {
                holder.binding.iconView.visibility = View.GONE
            }
            holder.binding.root.setOnClickListener {
                // bindingAdapterPosition is read at tap time, so it reflects where the row is then
                // rather than where it was when bound.
                selectionListener?.onSelection(item, holder.bindingAdapterPosition, type)
                dismiss()
            }
        }
    }

    /** Builds the dialog for Java callers. */
    fun interface Factory {
        fun create(type: Int, title: String?, list: ArrayList<*>): OptionsDialogFragment
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_TITLE = "title"

        @JvmField
        val FACTORY = Factory { type, title, list -> newInstance(type, title, list) }

        @JvmStatic
        fun newInstance(type: Int, title: String?, list: ArrayList<*>): OptionsDialogFragment {
            val fragment = OptionsDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_TYPE, type)
                putString(ARG_TITLE, title)
            }
            // Null entries are dropped, so selectedIndex counts positions in the filtered list.
            fragment.items = list.filterNotNull()
            return fragment
        }
    }
}
