/*
 * Start screen whose one button opens PermissionActivity and then finishes, so back does not
 * return here. The view binding lives in a nullable field, is read through a non-null getter and
 * is cleared in onDestroy.
 */
package com.midarex.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.midarex.databinding.ActivityGetStartBinding

class GetStartActivity : AppCompatActivity() {
    private var _binding: ActivityGetStartBinding? = null
    private val binding get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        _binding = ActivityGetStartBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        bindClickListener(binding)
    }

    private fun bindClickListener(binding: ActivityGetStartBinding) {
        binding.getStart.setOnClickListener {
            startActivity(
                Intent(this, PermissionActivity::class.java)
            )
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
