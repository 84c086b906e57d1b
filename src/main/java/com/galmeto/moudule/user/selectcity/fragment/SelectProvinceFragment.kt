/*
 * Shows the provinces loaded through the host activity's shared view model. Tapping one hands the
 * province and the user's saved address to the callback the host set. The view is rebuilt and
 * reloaded each time it is created. NameAdapter is shared with the city list.
 */
package com.galmeto.moudule.user.selectcity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.selectcity.ProvinceBean
import com.galmeto.moudule.user.selectcity.SelectCityActivity

/** The provinces from the server; choosing one goes on to its cities. */
class SelectProvinceFragment : Fragment() {
    /**
     * Left unset, a tap does nothing.
     */
    private var skipSelectCity: ((ProvinceBean?, String) -> Unit)? = null
    private val adapter = NameAdapter<ProvinceBean> { it.name }

    /** What choosing a province does: it gets the province and the user's current address. */
    fun setSkipSelectCityFragment(callback: (ProvinceBean?, String) -> Unit) {
        skipSelectCity = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_select_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvListTitle).text = "选择省份"
        // Hidden because the province list is the first step, with nothing to go back to.
        view.findViewById<View>(R.id.tvListBack).visibility = View.GONE
        view.findViewById<RecyclerView>(R.id.rcvList).apply { layoutManager = LinearLayoutManager(context); adapter = this@SelectProvinceFragment.adapter }
        adapter.setOnItemClickListener { _, _, position ->
            skipSelectCity?.invoke(adapter.getItem(position), UserInfoManager.getUserInfo()?.address ?: "")
        }
        val viewModel = (requireActivity() as SelectCityActivity).viewModel
        // Tied to the view's lifecycle, so updates stop once the view is destroyed and a new view
        // does not get a second observer.
        viewModel.provinceLiveData.observe(viewLifecycleOwner, Observer { adapter.setNewData(it) })
        // The request is made on every view creation, even when the LiveData already holds a list.
        viewModel.loadProvinces()
    }
}

/** A list of names, each item named by [name]. */
internal class NameAdapter<T>(private val name: (T) -> String) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_city_name) {
    /**
     * Only the name function differs between the province and city lists.
     */
    override fun convert(helper: BaseViewHolder, item: T) {
        helper.setText(R.id.tvName, name(item))
    }
}
