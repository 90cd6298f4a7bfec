/*
 * Bottom-anchored dialog at 80% of screen height that hosts a SlideDialogLayout for the given
 * items and slides it in when shown. A SlideDialogHandler bound to this dialog receives the
 * layout's messages, and the handler passed by the caller is kept for use elsewhere.
 */
package com.evteria.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evteria.anim.AnimationFactory;
import com.evteria.util.EvteRiaUtil;

import java.util.ArrayList;

public class SlideDialog extends AlertDialog{

	private SlideDialogLayout layout;
	private ArrayList items;
	private ListView listView;
	private Context context;
    Handler handler;
    private Handler itemHandler;
	private int screenHeight;
	
	public SlideDialog(Context con,ArrayList items,Handler zhidianHandler){
		super(con);
		if(!this.isShowing()){
			context = con;
		    handler = zhidianHandler;
		    this.screenHeight = EvteRiaUtil.screenDm(context).heightPixels;
			this.items = items;
			itemHandler = new SlideDialogHandler(this);
			listView = new ListView(context);
			layout = new SlideDialogLayout(context,items,itemHandler);
			// The dialog is shown before its window is configured; gravity, size and content are
			// set on the live window afterwards.
			show();
			layout.startAnimation(AnimationFactory.createSlideIn(EvteRiaUtil.screenDm(context).heightPixels));
			this.getWindow().setGravity(Gravity.BOTTOM);
			// Height is 80% of the screen, truncated: for example 1920 px gives 1536.
			this.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, (int)(screenHeight*0.8));
			this.getWindow().setContentView(layout);
		}
	}

}
