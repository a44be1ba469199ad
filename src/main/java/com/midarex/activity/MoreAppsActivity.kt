package com.midarex.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midarex.databinding.ActivityMoreAppsBinding
import com.midarex.databinding.ItemMoreAppsBinding
import com.midarex.util.CustomizationHelper

/**
 * Toolbar and a list of item_more_apps rows. The app holds no list of other apps, so the list is
 * empty.
 */
class MoreAppsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMoreAppsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMoreAppsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setBackgroundColor(CustomizationHelper.getBackgroundColor(this))
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.listApps.layoutManager = LinearLayoutManager(this)
        binding.listApps.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(ItemMoreAppsBinding.inflate(layoutInflater, parent, false).root) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

            override fun getItemCount(): Int = 0
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MoreAppsActivity::class.java))
        }
    }
}
