/*
 * Shows the details of a show event from three string extras in its launching intent, under a
 * toolbar whose up button acts as back.
 */
package ralbenor.com.au.ralbenor.ui.shows

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import dagger.android.support.DaggerAppCompatActivity
import ralbenor.com.au.ralbenor.R
import ralbenor.com.au.ralbenor.ui.widgets.RalbenorTextView

class ShowEventDetailsActivity : DaggerAppCompatActivity() {

    companion object {
        /**
         * Callers must put these extras; a missing one gives null, which leaves that text empty.
         */
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_SUBTITLE = "extra_subtitle"
        const val EXTRA_CONTENT = "extra_content"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_event_details)
        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Set after setSupportActionBar so the toolbar shows it.
        title = intent.getStringExtra(EXTRA_TITLE)
        findViewById<RalbenorTextView>(R.id.subtitle).text = intent.getStringExtra(EXTRA_SUBTITLE)
        findViewById<RalbenorTextView>(R.id.showDetailsText).text = intent.getStringExtra(EXTRA_CONTENT)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up returns to the previous screen rather than a declared parent activity.
        onBackPressed()
        return true
    }

}
