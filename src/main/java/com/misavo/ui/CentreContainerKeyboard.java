/*
 * Shows an 80-key Japanese kana keyboard and switches it between hiragana and katakana. setupView
 * inflates the layout, sets every button to call back to this view, and labels the keys from the
 * hiragana set. onClick finds which key was pressed by matching its id and passes that key's
 * character to the CentreContainerManager, which inserts it into the top search box. The backspace
 * key also goes through the manager. The two mode buttons set KANA and relabel all keys. KANA is
 * the only state shared between relabelling and key handling, and it decides which set later
 * presses insert.
 */
package com.misavo.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.misavo.dict.R;

/* 功能：中间显示键盘
 */
public class CentreContainerKeyboard extends CentreContainerBase implements View.OnClickListener{

	/**
	 * Fill-parent on both axes, so the inflated keyboard takes the whole area of this container.
	 */
	private FrameLayout.LayoutParams params=new	FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	/**
	 * Stays null until setCenterContainerManager is called, and onClick uses it without a check,
	 * so it must be set before the user can press any key.
	 */
	private CentreContainerManager centrecontainermanager;
	
	/**
	 * Root of the inflated keyboard layout; key and label lookups go through it.
	 */
	private View keyboardView;
	private ImageButton ping,pian,backspace;
	
	//用于标记键盘所显示的假名：1为平假名，2为片假名
	private int KANA=1;
	
	//键盘按钮的控件
	private static final int[] JPImageButton={R.id.JPImageButton1,R.id.JPImageButton2,
		R.id.JPImageButton3,R.id.JPImageButton4,R.id.JPImageButton5,R.id.JPImageButton6,
		R.id.JPImageButton7,R.id.JPImageButton8,R.id.JPImageButton9,R.id.JPImageButton10,
		R.id.JPImageButton11,R.id.JPImageButton12,R.id.JPImageButton13,R.id.JPImageButton14,R.id.JPImageButton15,
		R.id.JPImageButton16,R.id.JPImageButton17,R.id.JPImageButton18,R.id.JPImageButton19,R.id.JPImageButton20,
		R.id.JPImageButton21,R.id.JPImageButton22,R.id.JPImageButton23,R.id.JPImageButton24,R.id.JPImageButton25,
		R.id.JPImageButton26,R.id.JPImageButton27,R.id.JPImageButton28,R.id.JPImageButton29,R.id.JPImageButton30,
		R.id.JPImageButton31,R.id.JPImageButton32,R.id.JPImageButton33,R.id.JPImageButton34,R.id.JPImageButton35,
		R.id.JPImageButton36,R.id.JPImageButton37,R.id.JPImageButton38,R.id.JPImageButton39,R.id.JPImageButton40,
		R.id.JPImageButton41,R.id.JPImageButton42,R.id.JPImageButton43,R.id.JPImageButton44,R.id.JPImageButton45,
		R.id.JPImageButton46,R.id.JPImageButton47,R.id.JPImageButton48,R.id.JPImageButton49,R.id.JPImageButton50,
		R.id.JPImageButton51,R.id.JPImageButton52,R.id.JPImageButton53,R.id.JPImageButton54,R.id.JPImageButton55,
		R.id.JPImageButton56,R.id.JPImageButton57,R.id.JPImageButton58,R.id.JPImageButton59,R.id.JPImageButton60,
		R.id.JPImageButton61,R.id.JPImageButton62,R.id.JPImageButton63,R.id.JPImageButton64,R.id.JPImageButton65,
		R.id.JPImageButton66,R.id.JPImageButton67,R.id.JPImageButton68,R.id.JPImageButton69,R.id.JPImageButton70,
		R.id.JPImageButton71,R.id.JPImageButton72,R.id.JPImageButton73,R.id.JPImageButton74,R.id.JPImageButton75,
		R.id.JPImageButton76,R.id.JPImageButton77,R.id.JPImageButton78,R.id.JPImageButton79,R.id.JPImageButton80};

	//平假名键盘用的字符
	private static final int[] JP={R.string.jp1,
			R.string.jp2,R.string.jp3,R.string.jp4,R.string.jp5,R.string.jp6,R.string.jp7,R.string.jp8,R.string.jp9,
			R.string.jp10,R.string.jp11,R.string.jp12,R.string.jp13,R.string.jp14,R.string.jp15,R.string.jp16,R.string.jp17,
			R.string.jp18,R.string.jp19,R.string.jp20,R.string.jp21,R.string.jp22,R.string.jp23,R.string.jp24,R.string.jp25,
			R.string.jp26,R.string.jp27,R.string.jp28,R.string.jp29,R.string.jp30,R.string.jp31,R.string.jp32,R.string.jp33,
			R.string.jp34,R.string.jp35,R.string.jp36,R.string.jp37,R.string.jp38,R.string.jp39,R.string.jp40,R.string.jp41,
			R.string.jp42,R.string.jp43,R.string.jp44,R.string.jp45,R.string.jp46,R.string.jp47,R.string.jp48,R.string.jp49,
			R.string.jp50,R.string.jp51,R.string.jp52,R.string.jp53,R.string.jp54,R.string.jp55,R.string.jp56,R.string.jp57,
			R.string.jp58,R.string.jp59,R.string.jp60,R.string.jp61,R.string.jp62,R.string.jp63,R.string.jp64,R.string.jp65,
			R.string.jp66,R.string.jp67,R.string.jp68,R.string.jp69,R.string.jp70,R.string.jp71,R.string.jp72,R.string.jp73,
			R.string.jp74,R.string.jp75,R.string.jp76,R.string.jp77,R.string.jp78,R.string.jp79,R.string.jp80};
	
	//片假名键盘用的字符
	private static final int[] JP2={R.string.jp81,
		R.string.jp82,R.string.jp83,R.string.jp84,R.string.jp85,R.string.jp86,R.string.jp87,R.string.jp88,R.string.jp89,
		R.string.jp90,R.string.jp91,R.string.jp92,R.string.jp93,R.string.jp94,R.string.jp95,R.string.jp96,R.string.jp97,
		R.string.jp98,R.string.jp99,R.string.jp100,R.string.jp101,R.string.jp102,R.string.jp103,R.string.jp104,R.string.jp105,
		R.string.jp106,R.string.jp107,R.string.jp108,R.string.jp109,R.string.jp110,R.string.jp111,R.string.jp112,R.string.jp113,
		R.string.jp114,R.string.jp115,R.string.jp116,R.string.jp117,R.string.jp118,R.string.jp119,R.string.jp120,R.string.jp121,
		R.string.jp122,R.string.jp123,R.string.jp124,R.string.jp125,R.string.jp126,R.string.jp127,R.string.jp128,R.string.jp129,
		R.string.jp130,R.string.jp131,R.string.jp132,R.string.jp133,R.string.jp134,R.string.jp135,R.string.jp136,R.string.jp137,
		R.string.jp138,R.string.jp139,R.string.jp140,R.string.jp141,R.string.jp142,R.string.jp143,R.string.jp144,R.string.jp145,
		R.string.jp146,R.string.jp147,R.string.jp148,R.string.jp149,R.string.jp150,R.string.jp151,R.string.jp152,R.string.jp153,
		R.string.jp154,R.string.jp155,R.string.jp156,R.string.jp157,R.string.jp158,R.string.jp159,R.string.jp160};
	
	/**
	 * Text label for each key. The same index i names one key across JPImageButton, JPText, JP and
	 * JP2. Loops take their bound from one array and index the others with it, so all four must
	 * keep the same length, 80 here.
	 */
	private static final int[] JPText={R.id.JPText1,R.id.JPText2,R.id.JPText3,R.id.JPText4,
		R.id.JPText5,R.id.JPText6,R.id.JPText7,R.id.JPText8,R.id.JPText9,R.id.JPText10,
		R.id.JPText11,R.id.JPText12,R.id.JPText13,R.id.JPText14,R.id.JPText15,
		R.id.JPText16,R.id.JPText17,R.id.JPText18,R.id.JPText19,R.id.JPText20,
		R.id.JPText21,R.id.JPText22,R.id.JPText23,R.id.JPText24,R.id.JPText25,
		R.id.JPText26,R.id.JPText27,R.id.JPText28,R.id.JPText29,R.id.JPText30,
		R.id.JPText31,R.id.JPText32,R.id.JPText33,R.id.JPText34,R.id.JPText35,
		R.id.JPText36,R.id.JPText37,R.id.JPText38,R.id.JPText39,R.id.JPText40,
		R.id.JPText41,R.id.JPText42,R.id.JPText43,R.id.JPText44,R.id.JPText45,
		R.id.JPText46,R.id.JPText47,R.id.JPText48,R.id.JPText49,R.id.JPText50,
		R.id.JPText51,R.id.JPText52,R.id.JPText53,R.id.JPText54,R.id.JPText55,
		R.id.JPText56,R.id.JPText57,R.id.JPText58,R.id.JPText59,R.id.JPText60,
		R.id.JPText61,R.id.JPText62,R.id.JPText63,R.id.JPText64,R.id.JPText65,
		R.id.JPText66,R.id.JPText67,R.id.JPText68,R.id.JPText69,R.id.JPText70,
		R.id.JPText71,R.id.JPText72,R.id.JPText73,R.id.JPText74,R.id.JPText75,
		R.id.JPText76,R.id.JPText77,R.id.JPText78,R.id.JPText79,R.id.JPText80};
	
	/**
	 * Both constructors build the whole keyboard at once, starting in hiragana mode because KANA
	 * starts at 1.
	 */
	public CentreContainerKeyboard(Context context) {
		super(context);
		setupView();
	}
	
	public CentreContainerKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView();
	}
	
	public void setCenterContainerManager(CentreContainerManager centrecontainermanager){
		this.centrecontainermanager=centrecontainermanager;
	}
	
	private void setupView(){
		// Inflating with a null parent drops the layout root's own size attributes, which is why
		// params is set by hand on the next line.
		keyboardView=LayoutInflater.from(getContext()).inflate(R.layout.centrecontainer2, null);
		keyboardView.setLayoutParams(params);
		// The view must be added before the lookups below, because findViewById on this container
		// only searches children that are already attached.
		addView(keyboardView);
		
		ping=(ImageButton)findViewById(R.id.ping);
		ping.setOnClickListener(this);
		pian=(ImageButton)findViewById(R.id.pian);
		pian.setOnClickListener(this);
		backspace=(ImageButton)findViewById(R.id.backspace);
		backspace.setOnClickListener(this);
		
		// Every key shares this one listener; onClick tells the keys apart only by view id.
		for(int i=0;i<JPImageButton.length;i++){
			ImageButton imagebutton=(ImageButton)keyboardView.findViewById(JPImageButton[i]);
			imagebutton.setOnClickListener(this);
		}
		for(int i=0;i<JPText.length;i++){
			TextView text=(TextView)keyboardView.findViewById(JPText[i]);
			// Labels start from the hiragana set to match the initial KANA value of 1.
			text.setText(getResources().getString(JP[i]));
			// Label colour depends only on the index: 25–29, 35–39, 45–49, 55–59 and 65–69 are
			// blue, and every other index is gray. For example, i=27 is blue, while i=24 and i=30
			// are gray. The same block is repeated in both mode branches of onClick, so a colour
			// change must be made in all three places.
			if((i>24)&&(i<30))
				text.setTextColor(Color.rgb(34, 174, 224));
			else if((i>34)&&(i<40))
				text.setTextColor(Color.rgb(34, 174, 224));
			else if((i>44)&&(i<50))
				text.setTextColor(Color.rgb(34, 174, 224));
			else if((i>54)&&(i<60))
				text.setTextColor(Color.rgb(34, 174, 224));
			else if((i>64)&&(i<70))
				text.setTextColor(Color.rgb(34, 174, 224));
			else
				text.setTextColor(Color.GRAY);
			// The single-argument setTextSize uses scaled pixels, so 25 follows the user's
			// font-size setting.
			text.setTextSize(25);
		}
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// The loop scans all 80 ids; the position of the match picks the character at the same
		// index in JP or JP2.
		for(int i=0;i<JPImageButton.length;i++){
			if(id==JPImageButton[i]){
				// Any KANA value other than 1 reads the katakana set.
				if(KANA==1)
					centrecontainermanager.insertTopSearchEditText(getResources().getString(JP[i]));
				else
					centrecontainermanager.insertTopSearchEditText(getResources().getString(JP2[i]));
			}
		}
		// Deletes one character before the cursor; the manager does nothing when the cursor is at
		// the start.
		if(id==R.id.backspace)
			centrecontainermanager.deleteTopSearchEditText();
		// Switching mode changes both the labels and the set read by later key presses, so KANA
		// and the labels must always be updated together.
		if(id==R.id.ping){
			// KANA is set before the labels are redrawn, so key presses read the same set that the
			// labels now show.
			KANA=1;
			for(int i=0;i<JPText.length;i++){
				TextView text=(TextView)keyboardView.findViewById(JPText[i]);
				text.setText(getResources().getString(JP[i]));
				if((i>24)&&(i<30))
					text.setTextColor(Color.rgb(34, 174, 224));
				else if((i>34)&&(i<40))
					text.setTextColor(Color.rgb(34, 174, 224));
				else if((i>44)&&(i<50))
					text.setTextColor(Color.rgb(34, 174, 224));
				else if((i>54)&&(i<60))
					text.setTextColor(Color.rgb(34, 174, 224));
				else if((i>64)&&(i<70))
					text.setTextColor(Color.rgb(34, 174, 224));
				else
					text.setTextColor(Color.GRAY);
				text.setTextSize(25);
			}
		}
		if(id==R.id.pian){
			KANA=2;
			for(int i=0;i<JPText.length;i++){
				TextView text=(TextView)keyboardView.findViewById(JPText[i]);
				// Katakana labels are taken from JP2 at the same index, so label i always shows
				// what key i will insert in this mode.
				text.setText(getResources().getString(JP2[i]));
				if((i>24)&&(i<30))
					text.setTextColor(Color.rgb(34, 174, 224));
				else if((i>34)&&(i<40))
					text.setTextColor(Color.rgb(34, 174, 224));
				else if((i>44)&&(i<50))
					text.setTextColor(Color.rgb(34, 174, 224));
				else if((i>54)&&(i<60))
					text.setTextColor(Color.rgb(34, 174, 224));
				else if((i>64)&&(i<70))
					text.setTextColor(Color.rgb(34, 174, 224));
				else
					text.setTextColor(Color.GRAY);
				text.setTextSize(25);
			}
		}
	}
}
