package yt.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.valbelor.for_.allfolks.R;

import unnamed.MainActivityClickListener;

import yt.sdk.access.YTSDK;

/**
 * A {@link Activity} subclass which provides <b>YDownloader SDK</b> example.
 */
public class MainActivity extends Activity {

    /**
     * Start a new {@link MainActivity} instance.
     */
    public MainActivity() {
        // The array is local and never read after the constructor returns, so these ids have no
        // effect on the activity.
        String [] ids = new String[]{
                "Umqb9KENgmk",
                "W1tzURKYFNs",
                "OqhxWyQujEA",
                "",
                "",
                "",
                "",
                ""
        };
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // The content view must be set before the button lookup at the end of onCreate, or
        // findViewById returns null.
        setContentView( R.layout.yt_test_activity_main );

        //
        // Initialize the SDK:
        //
        YTSDK.initialize( this );

        //
        // Enable/Disable "video preview" feature:
        //
        YTSDK.setVideoPreview( true );

        //
        // Where SDK should keep the downloaded files:
        //
        YTSDK.setDownloadFolderPath( null );

        //
        // Read back the folder for the downloaded files:
        //
        YTSDK.getDownloadFolderPath();

        //
        // Overwrite default layouts (downloaded files list / main Tab):
        //
        YTSDK.setCustomDialogLayoutId( R.layout.activity_downloaded_video_list, R.layout.activity_main_tab );

        //
        // Reset the custom layouts:
        //
        YTSDK.setCustomDialogLayoutId( -1, -1 );

        //
        // Attach the button click listener:
        //
        Button playButton = ( Button ) findViewById( R.id.button1 );
        playButton.setOnClickListener( new MainActivityClickListener( this ) );
    }
}
