/*
 * Lists the cities of one province. Its data comes from the arguments in onCreate, or later from
 * updateData, and show renders the title and list. A city tap saves the address through the host
 * activity's view model with type 2, and the back button calls whatever callback the host set. The
 * host must be SelectCityActivity.
 */
package com.galmeto.moudule.user.selectcity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.ProvinceBean
import com.galmeto.moudule.user.selectcity.SelectCityActivity

/** The cities of the chosen province; choosing one saves the address; back returns to the provinces. */
class SelectCityFragment : Fragment() {
    private var backToProvince: (() -> Unit)? = null
    /**
     * Each city string is its own display name.
     */
    private val adapter = NameAdapter<String> { it }
    /**
     * Set in onCreate from the arguments, so it must not be read before then.
     */
    private lateinit var province: ProvinceBean
    private var city = ""

    fun setBackToProvinceFragment(callback: () -> Unit) {
        backToProvince = callback
    }

    /** Shows the cities of another province; city is the user's current address. */
    fun updateData(item: ProvinceBean, city: String) {
        province = item
        this.city = city
        // Without a view, the new values are shown later by onViewCreated.
        view?.let { show(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance always sets these arguments; a fragment created any other way throws here.
        province = requireArguments().getSerializable(KEY_PROVINCE) as ProvinceBean
        city = requireArguments().getString(KEY_CITY, "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_select_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tvListBack).setOnClickListener { backToProvince?.invoke() }
        view.findViewById<RecyclerView>(R.id.rcvList).apply { layoutManager = LinearLayoutManager(context); adapter = this@SelectCityFragment.adapter }
        adapter.setOnItemClickListener { _, _, position ->
            (requireActivity() as SelectCityActivity).viewModel.setAddress(province.name, adapter.getItem(position), 2)
        }
        show(view)
    }

    private fun show(view: View) {
        // An empty city shows just the province name; for example, province "A" with city "B"
        // gives "A（当前：B）".
        view.findViewById<TextView>(R.id.tvListTitle).text = if (city.isEmpty()) province.name else "${province.name}（当前：$city）"
        // Copied into a new mutable list because setNewData takes a MutableList.
        adapter.setNewData(province.city.toMutableList())
    }

    companion object {
        private const val KEY_PROVINCE = "province"
        private const val KEY_CITY = "city"

        fun newInstance(item: ProvinceBean, city: String) = SelectCityFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_PROVINCE, item); putString(KEY_CITY, city) }
        }
    }
}
