/*
 * Runs the app's Android screen, which links over Bluetooth serial to a dimmer unit and shows four
 * pages: connections, six channel levels with memory slots, per-channel time schedules, and unit
 * information. The Android lifecycle methods build a process-wide BA context, wait for the first
 * layout, then raise activity_create and activity_resume, which reach the static underscore
 * handlers by event name. Those handlers share static connection state (_serial, _connected,
 * _connecting, _selecteddevice, _channelindex) and reach views only through mostCurrent. Protocol
 * and storage work goes to the depo, page2, page3 and page4 objects. A connect that passes the
 * identity check loads per-MAC files, and a disconnect or a user close saves them back.
 */
package b4a.btdimmerday;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SeekBarWrapper;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The activity is both the Android screen and the holder of every event handler. Handlers are
 * static and find the live instance through mostCurrent, so they keep working across rotations
 * while the process-wide fields persist.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. Every handler below reaches its views
	 * through this field, so handlers expect the activity to be resumed when they run.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false in each onCreate and set to true by WaitForLayout once the layout has a real
	 * size. It stops afterFirstLayout from running twice for one instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first afterFirstLayout finishes in this process. It decides whether
	 * onCreate builds processBA, and it is passed to activity_create as the first-time flag, so
	 * Bluetooth, serial and timer setup happen once per process.
	 */
	static boolean isFirst = true;
    /**
     * Makes initializeProcessGlobals run its body once per process, although afterFirstLayout runs
     * on every recreation of the activity.
     */
    private static boolean processGlobalsRun = false;
	/**
	 * Per-instance BA bound to this activity and its layout. It stays null until afterFirstLayout,
	 * and onResume relies on that to skip the resume event of the very first start.
	 */
	BA activityBA;
    /**
     * Created lazily by addMenuItem and read by onCreateOptionsMenu. It stays null when no items
     * are ever added.
     */
    ArrayList<B4AMenuItem> menuItems;
	private static final boolean fullScreen = false;
	private static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate that is
     * not the first one finishes that instance if it is still alive and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide BA built once in onCreate. Events, activity-paused state and activity results
     * all flow through it.
     */
    public static BA processBA;
    BALayout layout;
    ActivityWrapper _activity;
    /**
     * Caches whether an activity_keypress handler exists. Null means it has not been looked up
     * yet, so the lookup happens once, on the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    /**
     * Controls the Bluetooth adapter. Its events arrive under the prefix "admin"
     * (admin_statechanged, admin_devicefound, admin_discoveryfinished).
     */
    public static Serial.BluetoothAdmin _bluetoothadmin = null;
/**
 * The single serial link to the unit. Its connect result arrives in _serial1_connected because it
 * is initialized with the event name "serial1".
 */
public static Serial _serial = null;
/**
 * Holds _nameandmac entries found during discovery, in the order found. It is re-initialized on
 * every scan.
 */
public static List _devicelist = null;
/**
 * The chosen unit. Its Mac field names the per-device files that are loaded on connect and saved
 * on disconnect or user close.
 */
public static b4a.btdimmerday.main._nameandmac _selecteddevice = null;
/**
 * True between a successful identity check in _serial1_connected and the next disconnect. It gates
 * pages 2 to 4 and the saving of files.
 */
public static boolean _connected = false;
/**
 * Schedule channel shown on page 3, kept within 0 to 5 by the channel buttons. Labels show it
 * 1-based, for example 0 shows "CH1".
 */
public static int _channelindex = 0;
/**
 * Set to true when a connect starts. While it is true, device-found and discovery-finished events
 * are ignored. Only a new scan and process setup set it back to false.
 */
public static boolean _connecting = false;
/**
 * Fires TimerVolt every 200 ms. _btnpage_click enables it only while page 4 is shown.
 */
public static Timer _volttimer = null;


public Common __c = null;
public ButtonWrapper _buttonscan = null;
public ButtonWrapper _buttonpair = null;
public ButtonWrapper _buttondisconnect = null;
public ButtonWrapper _buttonpass = null;
public ButtonWrapper _btnpage1 = null;
public ButtonWrapper _btnpage2 = null;
public ButtonWrapper _btnpage3 = null;
public ButtonWrapper _btnpage4 = null;
public LabelWrapper _labelvsw = null;
public LabelWrapper _labelvfw = null;
public LabelWrapper _labelvhw = null;
public LabelWrapper _labelvin = null;
public LabelWrapper _labelch = null;
public ButtonWrapper _buttonchdw = null;
public ButtonWrapper _buttonchup = null;
public ListViewWrapper _listviewtime = null;
public ListViewWrapper _listviewspare = null;
public ButtonWrapper _buttonlocale = null;
public ButtonWrapper _buttonexe = null;
public ButtonWrapper _buttonremoto = null;
public LabelWrapper _labelbar1 = null;
public LabelWrapper _labelbar2 = null;
public LabelWrapper _labelbar3 = null;
public LabelWrapper _labelbar4 = null;
public LabelWrapper _labelbar5 = null;
public LabelWrapper _labelbar6 = null;
public SeekBarWrapper _seekbar1 = null;
public SeekBarWrapper _seekbar2 = null;
public SeekBarWrapper _seekbar3 = null;
public SeekBarWrapper _seekbar4 = null;
public SeekBarWrapper _seekbar5 = null;
public SeekBarWrapper _seekbar6 = null;
public LabelWrapper _labelmem = null;
public ButtonWrapper _buttonsto = null;
public ButtonWrapper _buttonrcl = null;
public ButtonWrapper _buttonup = null;
public ButtonWrapper _buttondw = null;
public LabelWrapper _labelmemnote = null;
public LabelWrapper _labelmod = null;
public PanelWrapper _panelpage1 = null;
public PanelWrapper _panelpage2 = null;
public PanelWrapper _panelpage3 = null;
public PanelWrapper _panelpage4 = null;
public PanelWrapper _pnltoolbox = null;
/**
 * The four page buttons in page order. A button's tag "n" maps to index n-1, and the green text
 * marks the current page.
 */
public ButtonWrapper[] _pagebutton = null;
/**
 * Command and I/O helper: the serial reader and writer, command writes, value dialogs and dialog
 * scale factors all come from here.
 */
public b4a.btdimmerday.depo _depofkt = null;
public b4a.btdimmerday.page4 _pageinfo = null;
public b4a.btdimmerday.page3 _pageorario = null;
public b4a.btdimmerday.page2 _pagememoria = null;
/**
 * A name and MAC pair for one Bluetooth device, built during discovery. Initialize sets both
 * strings to empty and marks the record initialized.
 */
public static class _nameandmac{
boolean IsInitialized;
String Name;
String Mac;
public void Initialize() {
IsInitialized = true;
Name = "";
Mac = "";
}
/**
 * Formats the record through BA.TypeToString so logs show its fields.
 */
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}

/**
 * Posted to the main handler by onResume so the resume event runs after the Android callback
 * returns. It holds the activity weakly so a queued message does not keep a dead instance alive.
 */
private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			// Drops the message if another instance became current, or this one paused, between
			// posting and running.
			if (main.mostCurrent == null || main.mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            Common.Log("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
    /**
     * Sets up the root layout and defers all app-level work until the layout has a size. The
     * create and resume events are raised later from afterFirstLayout.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The first start in a process builds processBA, loads the handler table for this class
        // and records the display density used for dip conversions.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "b4a.btdimmerday", "main");
			processBA.loadHtSubs(this.getClass());
			float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
			BALayout.setDeviceScale(deviceScale);
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                Common.Log("Killing previous instance (main).");
				p.finish();
			}
		}
        mostCurrent = this;
        // Clears the shared reference to the old activity BA. A new one is published in
        // afterFirstLayout; until then nothing points to a half-built screen.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Starts the layout wait over for this instance. The 5 ms delay gives Android a chance to
		// measure the new layout before the first check.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
		BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the root layout has a nonzero width. It then fixes the layout params
	 * to the measured size so later views placed by percentage use stable dimensions.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			// A width of zero means the layout has not been measured yet, so the check is posted
			// again instead of continuing.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * The order matters. The activity BA must exist before the wrapper and the globals, process
	 * globals come before per-instance globals, and activity_create must finish before resume is
	 * raised.
	 */
	private void afterFirstLayout() {
		activityBA = new BA(this, layout, processBA, "b4a.btdimmerday", "main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
		_activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // Process globals are created before _globals runs because activity_create uses both the
        // static objects and the fresh view wrappers.
        initializeProcessGlobals();
        initializeGlobals();
		// Resets view id numbering so each recreation assigns ids from the start again.
		ViewWrapper.lastId = 0;
        Common.Log("** Activity (main) Create, isFirst = " + isFirst + " **");
        // Raises activity_create with the first-time flag. After that, isFirst is false for every
        // later instance in this process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create can show dialogs or finish things; if this instance is no longer
		// current, the resume step is skipped.
		if (mostCurrent == null || mostCurrent != this)
			return;
		processBA.setActivityPaused(false);
        Common.Log("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later the options menu is built once up front, so it is rebuilt here to
        // pick up items added during activity_create. Reflection is used so the call also works
        // where the method is absent.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[])null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects menu items for onCreateOptionsMenu, creating the list on first use.
	 */
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Returns false when no items exist, which tells Android to show no menu. Otherwise each item
	 * gets its icon, optional action-bar placement and a click listener.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
						// 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, set through reflection only for
						// items flagged for the bar.
						MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased with BA.cul so they match the lowercase handler names.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		return true;
	}
 /**
  * Turns a menu click into the "<eventName>_click" event, with the item title as the sender, and
  * always reports the click as handled.
  */
 private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(MenuItem item) {
			processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Gives the framework the class object it uses to find the handler methods.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * When an activity_keypress handler exists, it decides first: a null or true result consumes
     * the key. A false result for Back finishes the activity; any other key falls through to the
     * default handling.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res)
				return true;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Same scheme as onKeyDown for activity_keyup, without the special case for Back.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Stores the new intent so later getIntent calls return the latest one rather than the one
	 * that started the activity.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		this.setIntent(intent);
	}
    /**
     * Returns early when afterFirstLayout never ran, since no activity events were started.
     * Otherwise it raises activity_pause with isFinishing as the user-closed flag, marks the
     * activity paused and clears mostCurrent.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
			return;
		Msgbox.dismiss(true);
        Common.Log("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
	    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause that is not a finish is remembered, so the next onCreate can finish this
        // copy if it survives.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}

	/**
	 * Drops the leftover reference so a destroyed instance is not finished a second time.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		previousOne = null; 
    }

	/**
	 * On the first start activityBA is still null, so resume is raised by afterFirstLayout
	 * instead. On later resumes it is queued through ResumeMessage.
	 */
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will skip on first activity create
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        } 
	}
	/**
	 * Forwards results to processBA, which routes them to whatever started the request.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode,
	      Intent data) {
		  processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raises the "globals" event, which runs _globals to create new view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

/**
 * Runs on every creation of the screen. Bluetooth, serial, the connected flag and the timer are
 * set up only on the first one, while the layout, toolbox and four page panels are rebuilt each
 * time.
 */
public static String _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
_bluetoothadmin.Initialize(processBA,"admin");
_serial.Initialize("serial1");
_connected = false;
// The 200 ms interval and the event name "TimerVolt" tie this timer to _timervolt_tick.
_volttimer.Initialize(processBA,"TimerVolt",(long) (200));
 };
// Each new screen starts on schedule channel 0, shown as "CH1".
_channelindex = (int) (0);
mostCurrent._activity.LoadLayout("Main",mostCurrent.activityBA);
// Pins the toolbox to the bottom edge by setting its top to the activity height minus its own
// height.
mostCurrent._pnltoolbox.setTop((int) (mostCurrent._activity.getHeight()-mostCurrent._pnltoolbox.getHeight()));
// pages fill the space above the toolbox
float _pageheight = (float) (mostCurrent._pnltoolbox.getTop()-Common.DipToCurrent((int) (5)));
// The array order fixes the page numbers: index 0 is page 1, which starts highlighted.
mostCurrent._pagebutton = new ButtonWrapper[]{mostCurrent._btnpage1,mostCurrent._btnpage2,mostCurrent._btnpage3,mostCurrent._btnpage4};
mostCurrent._pagebutton[(int) (0)].setTextColor(Colors.Green);
mostCurrent._activity.setTitle("Connessioni");
// Each page panel is created without an event name, filled from its layout file and placed at the
// top-left at full width. Only page 1 starts visible.
mostCurrent._panelpage1.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelpage1.LoadLayout("Page1",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelpage1.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (_pageheight));
mostCurrent._panelpage1.setVisible(true);
mostCurrent._panelpage2.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelpage2.LoadLayout("Page2",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelpage2.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (_pageheight));
mostCurrent._panelpage2.setVisible(false);
mostCurrent._panelpage3.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelpage3.LoadLayout("Page3",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelpage3.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (_pageheight));
mostCurrent._panelpage3.setVisible(false);
mostCurrent._panelpage4.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelpage4.LoadLayout("Page4",mostCurrent.activityBA);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._panelpage4.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (_pageheight));
mostCurrent._panelpage4.setVisible(false);
return "";
}
/**
 * Acts only when the user closes the screen. A pause caused by the system keeps the link open.
 * Files are saved only if a connection was active, under names built from the device MAC.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
_serial.Disconnect();
if (_connected) { 
_connected = false;
mostCurrent._pagememoria._savefields(mostCurrent.activityBA,"ListaCH"+_selecteddevice.Mac+".dat");
mostCurrent._pageorario.saveToInternal(mostCurrent.activityBA,"Orario"+_selecteddevice.Mac+".dat");
 };
 };
return "";
}
/**
 * Keeps scan and pair disabled until the adapter state is known. If Bluetooth is off, it asks to
 * enable it and waits in a progress dialog for admin_statechanged; if it is already on, it calls
 * that handler directly.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._buttonscan.setEnabled(false);
mostCurrent._buttonpair.setEnabled(false);
if (_bluetoothadmin.IsEnabled()==false) { 
if (_bluetoothadmin.Enable()==false) { 
Common.Msgbox2("Errore di abilitazione Bluetooth.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 }else {
Common.ProgressDialogShow(mostCurrent.activityBA,"Abilitazione Bluetooth...");
 };
 }else {
// Passing STATE_ON enables scan and pair at once; the old state argument is not used by the
// handler.
_admin_statechanged(_bluetoothadmin.STATE_ON,(int) (0));
 };
return "";
}
/**
 * Ignored once a connect has started. Otherwise each found device is appended as a new record,
 * with no check for an earlier entry with the same MAC, and the progress text shows the running
 * count.
 */
public static String  _admin_devicefound(String _name,String _mac) throws Exception{
b4a.btdimmerday.main._nameandmac _t = null;
if (_connecting==false) { 
Common.Log(_name+":"+_mac);
_t = new b4a.btdimmerday.main._nameandmac();
_t.Name = _name;
_t.Mac = _mac;
_devicelist.Add((Object)(_t));
// The "~" in the text is replaced by the list size, so after three devices the dialog reads
// "(dispositivi trovati: 3)".
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToString(("Ricerca dispositivi... (dispositivi trovati: ~)")).replace("~",BA.NumberToString(_devicelist.getSize())));
 };
return "";
}
/**
 * Ignored once a connect has started. An empty list shows an error. Otherwise the user picks a
 * name, and the matching record becomes the selected device and is connected.
 */
public static String  _admin_discoveryfinished() throws Exception{
List _items = null;
double _i = 0;
if (_connecting==false) { 
Common.ProgressDialogHide();
if (_devicelist.getSize()==0) { 
Common.Msgbox2("Dispositivo non trovato.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 }else {
_items = new List();
_items.Initialize();
{
final double step6 = 1;
final double limit6 = (double) (_devicelist.getSize()-1);
// Builds the name list in the same order as _devicelist, so the index chosen below points to the
// same record in both lists.
for (_i = (double) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((double)(0 + _i + step6)) ) {
_items.Add((Object)(((b4a.btdimmerday.main._nameandmac)(_devicelist.Get((int) (_i)))).Name));
 }
};
// Blocks until the user picks an entry or cancels, and returns the chosen index.
int _selectedindex = Common.InputList(_items,"Scegliere il dispositivo",(int) (-1),mostCurrent.activityBA);
if (_selectedindex!=DialogResponse.CANCEL) { 
_selecteddevice = (b4a.btdimmerday.main._nameandmac)(_devicelist.Get(_selectedindex));
Common.ProgressDialogShow(mostCurrent.activityBA,"Tentativo di connessione con: "+_selecteddevice.Name+" ("+_selecteddevice.Mac+")");
// From here on, late discovery events are ignored; the outcome arrives in _serial1_connected.
_connecting = true;
_serial.Connect(processBA,_selecteddevice.Mac);
 };
 };
 };
return "";
}
public static String  _admin_discoverystarted() throws Exception{
return "";
}
/**
 * Also hides the progress dialog shown while Bluetooth was being enabled. Scan is enabled only
 * when the new state is on, and pair always copies the scan button's state.
 */
public static String  _admin_statechanged(int _newstate,int _oldstate) throws Exception{
Common.ProgressDialogHide();
mostCurrent._buttonscan.setEnabled(_newstate==_bluetoothadmin.STATE_ON);
mostCurrent._buttonpair.setEnabled(mostCurrent._buttonscan.getEnabled());
return "";
}
/**
 * Shared click handler for the four page buttons. It finds the pressed button through Sender and
 * reads its tag "1" to "4". All panels are hidden, then one is shown based on the tag.
 */
public static String  _btnpage_click() throws Exception{
ButtonWrapper _senderbutton = null;
String _indexstr = "";
int _runstate = 0;
_senderbutton = new ButtonWrapper();
_senderbutton.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
// Hiding every panel first means exactly one page is visible when the switch below finishes.
mostCurrent._panelpage1.setVisible(false);
mostCurrent._panelpage2.setVisible(false);
mostCurrent._panelpage3.setVisible(false);
mostCurrent._panelpage4.setVisible(false);
_indexstr = BA.ObjectToString(_senderbutton.getTag());
// Without a connection only page 1 is allowed. Example: tapping the button tagged "3" while
// disconnected shows the info message and then opens page 1.
if (_connected==false && _indexstr.equals(BA.NumberToString(1))==false) { 
Common.Msgbox2("Ver. software: "+mostCurrent._pageinfo._header+Common.CRLF+Common.CRLF+"Instaurare un collegamento per abilitare le funzioni del tasto.","INFO","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"InfoIcon.png").getObject()),mostCurrent.activityBA);
_indexstr = BA.NumberToString(1);
 };
{
final int step13 = 1;
final int limit13 = (int) (mostCurrent._pagebutton.length-1);
for (int _i = (int) (0) ; (step13 > 0 && _i <= limit13) || (step13 < 0 && _i >= limit13); _i = ((int)(0 + _i + step13)) ) {
mostCurrent._pagebutton[_i].setTextColor(Colors.White);
 }
};
// The tag text is parsed and shifted to 0-based; tag "2" gives 2.0 - 1 = index 1.
mostCurrent._pagebutton[(int) (Double.parseDouble(_indexstr)-1)].setTextColor(Colors.Green);
// switchObjectToInt returns the position of the match in the list, so tag "1" goes to case 0 and
// tag "4" to case 3.
switch (BA.switchObjectToInt(_indexstr,"1","2","3","4")) {
case 0: {
// The schedule list is attached to the activity itself rather than to a page panel, so every page
// other than 3 removes it.
mostCurrent._listviewtime.RemoveView();
mostCurrent._activity.setTitle("Connessioni");
mostCurrent._panelpage1.setVisible(true);
_volttimer.setEnabled(false);
 break; }
case 1: {
mostCurrent._listviewtime.RemoveView();
mostCurrent._activity.setTitle("Regolazioni");
mostCurrent._panelpage2.setVisible(true);
_volttimer.setEnabled(false);
// The unit's run state decides how the page opens. In the switch below, -1 is case 0, 0 is case 1,
// and any other value takes the default branch.
_runstate = mostCurrent._pageorario.readRunState(mostCurrent.activityBA);
switch (BA.switchObjectToInt(_runstate,(int) (-1),(int) (0))) {
case 0: {
Common.Msgbox2("Operazione fallita.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 break; }
default: {
// the schedule program is running on the unit: adjustments are locked
mostCurrent._seekbar1.setEnabled(false);
mostCurrent._seekbar2.setEnabled(false);
mostCurrent._seekbar3.setEnabled(false);
mostCurrent._seekbar4.setEnabled(false);
mostCurrent._seekbar5.setEnabled(false);
mostCurrent._seekbar6.setEnabled(false);
mostCurrent._labelbar1.setTextColor(Colors.Gray);
mostCurrent._labelbar2.setTextColor(Colors.Gray);
mostCurrent._labelbar3.setTextColor(Colors.Gray);
mostCurrent._labelbar4.setTextColor(Colors.Gray);
mostCurrent._labelbar5.setTextColor(Colors.Gray);
mostCurrent._labelbar6.setTextColor(Colors.Gray);
mostCurrent._labelbar1.setEnabled(false);
mostCurrent._labelbar2.setEnabled(false);
mostCurrent._labelbar3.setEnabled(false);
mostCurrent._labelbar4.setEnabled(false);
mostCurrent._labelbar5.setEnabled(false);
mostCurrent._labelbar6.setEnabled(false);
mostCurrent._buttonup.setEnabled(false);
mostCurrent._buttondw.setEnabled(false);
mostCurrent._buttonsto.setEnabled(false);
mostCurrent._buttonrcl.setEnabled(false);
mostCurrent._labelmem.setEnabled(false);
mostCurrent._labelmemnote.setEnabled(false);
Common.Msgbox2("Pagina disabilitata durante il funzionamento del Programma Orario della centralina.","INFO","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"InfoIcon.png").getObject()),mostCurrent.activityBA);
 break; }
case 1: {
mostCurrent._seekbar1.setEnabled(true);
mostCurrent._seekbar2.setEnabled(true);
mostCurrent._seekbar3.setEnabled(true);
mostCurrent._seekbar4.setEnabled(true);
mostCurrent._seekbar5.setEnabled(true);
mostCurrent._seekbar6.setEnabled(true);
mostCurrent._labelbar1.setTextColor(Colors.Green);
mostCurrent._labelbar2.setTextColor(Colors.Green);
mostCurrent._labelbar3.setTextColor(Colors.Green);
mostCurrent._labelbar4.setTextColor(Colors.Green);
mostCurrent._labelbar5.setTextColor(Colors.Green);
mostCurrent._labelbar6.setTextColor(Colors.Green);
mostCurrent._labelbar1.setEnabled(true);
mostCurrent._labelbar2.setEnabled(true);
mostCurrent._labelbar3.setEnabled(true);
mostCurrent._labelbar4.setEnabled(true);
mostCurrent._labelbar5.setEnabled(true);
mostCurrent._labelbar6.setEnabled(true);
// Each channel is read from the unit with the query ".C<n>". The label shows the text, the seekbar
// gets the parsed number, and the old value is kept for the rollback done in the seekbar handlers.
// Example: "128" puts the seekbar at 128.
mostCurrent._labelbar1.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(1)));
mostCurrent._seekbar1.setValue((int)(Double.parseDouble(mostCurrent._labelbar1.getText())));
mostCurrent._pagememoria._oldvaluebar1 = mostCurrent._labelbar1.getText();
mostCurrent._labelbar2.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(2)));
mostCurrent._seekbar2.setValue((int)(Double.parseDouble(mostCurrent._labelbar2.getText())));
mostCurrent._pagememoria._oldvaluebar2 = mostCurrent._labelbar2.getText();
mostCurrent._labelbar3.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(3)));
mostCurrent._seekbar3.setValue((int)(Double.parseDouble(mostCurrent._labelbar3.getText())));
mostCurrent._pagememoria._oldvaluebar3 = mostCurrent._labelbar3.getText();
mostCurrent._labelbar4.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(4)));
mostCurrent._seekbar4.setValue((int)(Double.parseDouble(mostCurrent._labelbar4.getText())));
mostCurrent._pagememoria._oldvaluebar4 = mostCurrent._labelbar4.getText();
mostCurrent._labelbar5.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(5)));
mostCurrent._seekbar5.setValue((int)(Double.parseDouble(mostCurrent._labelbar5.getText())));
mostCurrent._pagememoria._oldvaluebar5 = mostCurrent._labelbar5.getText();
mostCurrent._labelbar6.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(6)));
mostCurrent._seekbar6.setValue((int)(Double.parseDouble(mostCurrent._labelbar6.getText())));
mostCurrent._pagememoria._oldvaluebar6 = mostCurrent._labelbar6.getText();
mostCurrent._buttonup.setEnabled(true);
mostCurrent._buttondw.setEnabled(true);
mostCurrent._buttonsto.setEnabled(true);
mostCurrent._buttonrcl.setEnabled(true);
mostCurrent._labelmem.setEnabled(true);
mostCurrent._labelmemnote.setEnabled(true);
// The slot label is 1-based and the note bank is 0-based, so slot "3" shows note index 2.
mostCurrent._labelmemnote.setText(mostCurrent._pagememoria._usernotebank.Get((int) (Double.parseDouble(mostCurrent._labelmem.getText())-1)));
 break; }
}
;
 break; }
case 2: {
mostCurrent._activity.setTitle("Programmi");
mostCurrent._panelpage3.setVisible(true);
_volttimer.setEnabled(false);
// Page 3 manages its own list view. Leaving the page removes it again, so the list is rebuilt here
// each time.
mostCurrent._depofkt._setmode(mostCurrent.activityBA,false);
// The list is created again and added each time page 3 opens. The copy shown before is removed
// first, here as on the other pages, so only one copy is attached at a time.
mostCurrent._listviewtime.RemoveView();
mostCurrent._listviewtime.Initialize(mostCurrent.activityBA,"ListViewTime");
// Row height is one fifth of the list height (46% of the screen), so five rows fit. Example: 1000
// px of height gives 460 / 5 = 92 px per row.
mostCurrent._listviewtime.getSingleLineLayout().setItemHeight((int) (Common.PerYToCurrent((float) (46),mostCurrent.activityBA)/(double)5));
// Text size is 16 scaled by the screen width in dip over 320. Example: a 360 dip wide screen gives
// 16 * 360 / 320 = 18.
mostCurrent._listviewtime.getSingleLineLayout().Label.setTextSize((float) ((16*Common.PerXToCurrent((float) (100),mostCurrent.activityBA))/(double)Common.DipToCurrent((int) (320))));
mostCurrent._listviewtime.getSingleLineLayout().Label.setTextColor(Colors.White);
mostCurrent._listviewtime.getSingleLineLayout().Label.setGravity((int) (Gravity.CENTER_VERTICAL+Gravity.LEFT));
mostCurrent._listviewtime.setScrollingBackgroundColor(Colors.Transparent);
mostCurrent._listviewtime.setFastScrollEnabled(true);
// Placed at 3% from the left and 24% from the top, 94% wide and 46% tall, matching the row height
// used above.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._listviewtime.getObject()),Common.PerXToCurrent((float) (3),mostCurrent.activityBA),Common.PerYToCurrent((float) (24),mostCurrent.activityBA),Common.PerXToCurrent((float) (94),mostCurrent.activityBA),Common.PerYToCurrent((float) (46),mostCurrent.activityBA));
mostCurrent._labelch.setText("CH"+BA.NumberToString((_channelindex+1)));
// Fills the list with the entries of the channel currently selected.
mostCurrent._pageorario.fillList(mostCurrent.activityBA,_channelindex,mostCurrent._listviewtime);
_runstate = mostCurrent._pageorario.readRunState(mostCurrent.activityBA);
// Only -1 is treated as a failed read; any other run state is passed on to set the execute
// button's label.
switch (BA.switchObjectToInt(_runstate,(int) (-1))) {
case 0: {
Common.Msgbox2("Operazione fallita.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 break; }
default: {
_setexebuttonstate(_runstate);
 break; }
}
;
 break; }
case 3: {
mostCurrent._listviewtime.RemoveView();
mostCurrent._activity.setTitle("Informazioni");
mostCurrent._panelpage4.setVisible(true);
// Shows the values read by page 4 in the version and model labels.
mostCurrent._pageinfo._refreshlabels(mostCurrent.activityBA,mostCurrent._labelvsw,mostCurrent._labelvfw,mostCurrent._labelvhw,mostCurrent._labelmod);
// The timer is on only while page 4 is shown; every other case turns it off.
_volttimer.setEnabled(true);
 break; }
}
;
return "";
}
/**
 * Stops at channel 0. Example: index 2 becomes 1, the label shows "CH2" and the list is refilled
 * for that channel.
 */
public static String  _buttonchdw_click() throws Exception{
if (_channelindex>0) { 
_channelindex = (int) (_channelindex-1);
mostCurrent._labelch.setText("CH"+BA.NumberToString((_channelindex+1)));
mostCurrent._pageorario.fillList(mostCurrent.activityBA,_channelindex,mostCurrent._listviewtime);
 };
return "";
}
/**
 * Stops at index 5, so the highest label is "CH6", the same six channels that upload and receive
 * loop over.
 */
public static String  _buttonchup_click() throws Exception{
if (_channelindex<5) { 
_channelindex = (int) (_channelindex+1);
mostCurrent._labelch.setText("CH"+BA.NumberToString((_channelindex+1)));
mostCurrent._pageorario.fillList(mostCurrent.activityBA,_channelindex,mostCurrent._listviewtime);
 };
return "";
}
/**
 * Always closes the serial link and re-enables scan and pair. The per-MAC memory and schedule
 * files are saved only if a connection was active, the same as a user close in _activity_pause.
 */
public static String  _buttondisconnect_click() throws Exception{
_serial.Disconnect();
_setconnectbuttonsenabled(true);
if (_connected) { 
_connected = false;
mostCurrent._pagememoria._savefields(mostCurrent.activityBA,"ListaCH"+_selecteddevice.Mac+".dat");
mostCurrent._pageorario.saveToInternal(mostCurrent.activityBA,"Orario"+_selecteddevice.Mac+".dat");
 };
return "";
}
/**
 * Moves down one memory slot, stopping at 1. Example: slot "4" becomes 3 and shows note index 2.
 */
public static String  _buttondw_click() throws Exception{
if (Double.parseDouble(mostCurrent._labelmem.getText())>1) { 
int _newmem = (int) Double.parseDouble(mostCurrent._labelmem.getText())-1;
mostCurrent._labelmem.setText(_newmem);
mostCurrent._labelmemnote.setText(mostCurrent._pagememoria._usernotebank.Get(_newmem-1));
 };
return "";
}
/**
 * Shows a dialog of four choices, with start selected by default. After a confirm, each option is
 * tested in turn: start or stop sends a command and updates the execute button, and the two clock
 * options go to the schedule page.
 */
public static String  _buttonexe_click() throws Exception{
CanvasWrapper.BitmapWrapper _icon = null;
InputDialog.CustomDialog2 _d = null;
PanelWrapper _pnl = null;
ColorDrawable _cd = null;
CompoundButtonWrapper.RadioButtonWrapper _btnstart = null;
CompoundButtonWrapper.RadioButtonWrapper _btnstop = null;
CompoundButtonWrapper.RadioButtonWrapper _btnsinc = null;
CompoundButtonWrapper.RadioButtonWrapper _btnhour = null;
float _scx = 0f;
float _scy = 0f;
int _result = 0;
_icon = new CanvasWrapper.BitmapWrapper();
_d = new InputDialog.CustomDialog2();
_pnl = new PanelWrapper();
_cd = new ColorDrawable();
_btnstart = new CompoundButtonWrapper.RadioButtonWrapper();
_btnstop = new CompoundButtonWrapper.RadioButtonWrapper();
_btnsinc = new CompoundButtonWrapper.RadioButtonWrapper();
_btnhour = new CompoundButtonWrapper.RadioButtonWrapper();
// The dialog panel and its buttons are sized as percentages of the screen divided by these factors
// from _depofkt.
_scx = mostCurrent._depofkt._widthscale(mostCurrent.activityBA);
_scy = mostCurrent._depofkt._heightscale(mostCurrent.activityBA);
_pnl.Initialize(mostCurrent.activityBA,"pnl");
_cd.Initialize(Colors.Transparent,Common.DipToCurrent((int) (5)));
_pnl.setBackground(_cd.getObject());
_btnstart.Initialize(mostCurrent.activityBA,"btnStart");
_btnstart.setText((Object)(" LANCIA PROG. ORARIO"));
_btnstart.setChecked(true);
_btnstop.Initialize(mostCurrent.activityBA,"btnStop");
_btnstop.setText((Object)(" FERMA PROG. ORARIO"));
_btnstop.setChecked(false);
_btnsinc.Initialize(mostCurrent.activityBA,"btnSinc");
_btnsinc.setText((Object)(" SINCRONIZZA OROLOGIO"));
_btnsinc.setChecked(false);
_btnhour.Initialize(mostCurrent.activityBA,"btnOra");
_btnhour.setText((Object)(" IMPOSTA OROLOGIO"));
_btnhour.setChecked(false);
_pnl.AddView((android.view.View)(_btnstart.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (3),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (90),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_pnl.AddView((android.view.View)(_btnstop.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (13),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (90),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_pnl.AddView((android.view.View)(_btnsinc.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (23),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (90),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_pnl.AddView((android.view.View)(_btnhour.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (33),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (90),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_d.AddView((android.view.View)(_pnl.getObject()),(int) (Common.PerXToCurrent((float) (80),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (45),mostCurrent.activityBA)/(double)_scy));
_icon = Common.LoadBitmap(File.getDirAssets(),"Actions64.png");
_result = _d.Show("AZIONI SULLA CENTRALINA","CONFERMA","ANNULLA","",mostCurrent.activityBA,(android.graphics.Bitmap)(_icon.getObject()));
if (_result!=DialogResponse.CANCEL) { 
if (_btnstart.getChecked()) { 
// ".PGO:1" starts the unit's schedule program. Only a successful write turns the execute button to
// its ON look.
if (mostCurrent._depofkt._writecmd(mostCurrent.activityBA,".PGO:1",true)) { 
Common.Msgbox2("Programma lanciato.","INFO","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"InfoIcon.png").getObject()),mostCurrent.activityBA);
_setexebuttonstate(1);
 }else {
Common.Msgbox2("Operazione fallita.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 };
 };
if (_btnstop.getChecked()) { 
// ".PGO:0" stops the program, and a successful write returns the execute button to normal.
if (mostCurrent._depofkt._writecmd(mostCurrent.activityBA,".PGO:0",false)) { 
Common.Msgbox2("Programma fermato.","INFO","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"InfoIcon.png").getObject()),mostCurrent.activityBA);
_setexebuttonstate(0);
 }else {
Common.Msgbox2("Operazione fallita.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 };
 };
if (_btnsinc.getChecked()) { 
mostCurrent._pageorario.syncClock(mostCurrent.activityBA);
 };
if (_btnhour.getChecked()) { 
mostCurrent._pageorario.inputAndSetClock(mostCurrent.activityBA);
 };
 };
return "";
}
/**
 * Offers saving or loading the schedule through local files. A load is followed by refilling the
 * list for the current channel so the display matches the data just loaded.
 */
public static String  _buttonlocale_click() throws Exception{
CanvasWrapper.BitmapWrapper _icon = null;
InputDialog.CustomDialog2 _d = null;
PanelWrapper _pnl = null;
ColorDrawable _cd = null;
CompoundButtonWrapper.RadioButtonWrapper _btnsave = null;
CompoundButtonWrapper.RadioButtonWrapper _btnload = null;
float _scx = 0f;
float _scy = 0f;
int _result = 0;
_icon = new CanvasWrapper.BitmapWrapper();
_d = new InputDialog.CustomDialog2();
_pnl = new PanelWrapper();
_cd = new ColorDrawable();
_btnsave = new CompoundButtonWrapper.RadioButtonWrapper();
_btnload = new CompoundButtonWrapper.RadioButtonWrapper();
_scx = mostCurrent._depofkt._widthscale(mostCurrent.activityBA);
_scy = mostCurrent._depofkt._heightscale(mostCurrent.activityBA);
_pnl.Initialize(mostCurrent.activityBA,"pnl");
_cd.Initialize(Colors.Transparent,Common.DipToCurrent((int) (5)));
_pnl.setBackground(_cd.getObject());
_btnsave.Initialize(mostCurrent.activityBA,"btnSave");
_btnsave.setTextSize((float) (16));
_btnsave.setText((Object)(" SALVA PROG. ORARIO"));
_btnsave.setChecked(true);
_btnload.Initialize(mostCurrent.activityBA,"btnLoad");
_btnload.setTextSize((float) (16));
_btnload.setText((Object)(" CARICA PROG. ORARIO"));
_btnload.setChecked(false);
_pnl.AddView((android.view.View)(_btnsave.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (3),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (90),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_pnl.AddView((android.view.View)(_btnload.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (13),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (90),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_d.AddView((android.view.View)(_pnl.getObject()),(int) (Common.PerXToCurrent((float) (80),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (25),mostCurrent.activityBA)/(double)_scy));
_icon = Common.LoadBitmap(File.getDirAssets(),"Actions64.png");
_result = _d.Show("OPERAZIONI LOCALI","CONFERMA","ANNULLA","",mostCurrent.activityBA,(android.graphics.Bitmap)(_icon.getObject()));
if (_result!=DialogResponse.CANCEL) { 
if (_btnsave.getChecked()) { 
mostCurrent._pageorario.saveToFile(mostCurrent.activityBA);
 };
if (_btnload.getChecked()) { 
mostCurrent._pageorario.loadFromFile(mostCurrent.activityBA);
mostCurrent._pageorario.fillList(mostCurrent.activityBA,_channelindex,mostCurrent._listviewtime);
 };
 };
return "";
}
/**
 * Lists the paired devices by their map keys, the names. The chosen name's value, the MAC, is
 * written into the selected device and connected. Only the Mac field is set here, and the file
 * names used after connecting are built from it.
 */
public static String  _buttonpair_click() throws Exception{
Map _paired = null;
List _items = null;
double _i = 0;
int _selectedindex = 0;
_i = 0;
_paired = new Map();
_paired = _serial.GetPairedDevices();
_items = new List();
_items.Initialize();
{
final double step5 = 1;
final double limit5 = (double) (_paired.getSize()-1);
for (_i = (double) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((double)(0 + _i + step5)) ) {
// GetKeyAt walks the paired map in order, so the item index matches the key position used in the
// lookup below.
_items.Add(_paired.GetKeyAt((int) (_i)));
 }
};
_selectedindex = Common.InputList(_items,"Scegliere il dispositivo",(int) (-1),mostCurrent.activityBA);
if (_selectedindex!=DialogResponse.CANCEL) { 
_selecteddevice.Mac = BA.ObjectToString(_paired.Get(_items.Get(_selectedindex)));
Common.ProgressDialogShow(mostCurrent.activityBA,"Connessione...");
_connecting = true;
_serial.Connect(processBA,_selecteddevice.Mac);
 };
return "";
}
/**
 * Hands the PIN change to the info page helper.
 */
public static String  _buttonpass_click() throws Exception{
mostCurrent._pageinfo._changepin(mostCurrent.activityBA);
return "";
}
/**
 * Sends ".RCL:" plus the slot number, for example ".RCL:2", and then reads all six channel values
 * back. Labels, seekbars and saved old values then match what the unit loaded.
 */
public static String  _buttonrcl_click() throws Exception{
mostCurrent._pagememoria._sendcommandreportstatus(mostCurrent.activityBA,".RCL:"+mostCurrent._labelmem.getText());
mostCurrent._labelbar1.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(1)));
mostCurrent._seekbar1.setValue((int)(Double.parseDouble(mostCurrent._labelbar1.getText())));
mostCurrent._pagememoria._oldvaluebar1 = mostCurrent._labelbar1.getText();
mostCurrent._labelbar2.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(2)));
mostCurrent._seekbar2.setValue((int)(Double.parseDouble(mostCurrent._labelbar2.getText())));
mostCurrent._pagememoria._oldvaluebar2 = mostCurrent._labelbar2.getText();
mostCurrent._labelbar3.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(3)));
mostCurrent._seekbar3.setValue((int)(Double.parseDouble(mostCurrent._labelbar3.getText())));
mostCurrent._pagememoria._oldvaluebar3 = mostCurrent._labelbar3.getText();
mostCurrent._labelbar4.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(4)));
mostCurrent._seekbar4.setValue((int)(Double.parseDouble(mostCurrent._labelbar4.getText())));
mostCurrent._pagememoria._oldvaluebar4 = mostCurrent._labelbar4.getText();
mostCurrent._labelbar5.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(5)));
mostCurrent._seekbar5.setValue((int)(Double.parseDouble(mostCurrent._labelbar5.getText())));
mostCurrent._pagememoria._oldvaluebar5 = mostCurrent._labelbar5.getText();
mostCurrent._labelbar6.setText(mostCurrent._pagememoria._readbytevalue(mostCurrent.activityBA,".C"+BA.NumberToString(6)));
mostCurrent._seekbar6.setValue((int)(Double.parseDouble(mostCurrent._labelbar6.getText())));
mostCurrent._pagememoria._oldvaluebar6 = mostCurrent._labelbar6.getText();
return "";
}
/**
 * Offers sending or receiving all six schedule channels. While sending, a running program is
 * stopped first and restarted afterwards. A failed run-state read or a failed stop ends the
 * operation early, and the progress dialog is closed on those paths too.
 */
public static String  _buttonremoto_click() throws Exception{
CanvasWrapper.BitmapWrapper _icon = null;
InputDialog.CustomDialog2 _d = null;
PanelWrapper _pnl = null;
ColorDrawable _cd = null;
CompoundButtonWrapper.RadioButtonWrapper _btntx = null;
CompoundButtonWrapper.RadioButtonWrapper _btnrx = null;
float _scx = 0f;
float _scy = 0f;
int _result = 0;
int _runstate = 0;
boolean _commandok = false;
int _i = 0;
boolean _channelok = false;
_icon = new CanvasWrapper.BitmapWrapper();
_d = new InputDialog.CustomDialog2();
_pnl = new PanelWrapper();
_cd = new ColorDrawable();
_btntx = new CompoundButtonWrapper.RadioButtonWrapper();
_btnrx = new CompoundButtonWrapper.RadioButtonWrapper();
_scx = mostCurrent._depofkt._widthscale(mostCurrent.activityBA);
_scy = mostCurrent._depofkt._heightscale(mostCurrent.activityBA);
_pnl.Initialize(mostCurrent.activityBA,"pnl");
_cd.Initialize(Colors.Transparent,Common.DipToCurrent((int) (5)));
_pnl.setBackground(_cd.getObject());
_btntx.Initialize(mostCurrent.activityBA,"btnTx");
_btntx.setText((Object)(" TRASMETTI PROG. ORARIO"));
_btntx.setChecked(true);
_btnrx.Initialize(mostCurrent.activityBA,"btnRx");
_btnrx.setText((Object)(" RICEVI PROG. ORARIO"));
_btnrx.setChecked(false);
_pnl.AddView((android.view.View)(_btntx.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (3),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (90),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_pnl.AddView((android.view.View)(_btnrx.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (13),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (90),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_d.AddView((android.view.View)(_pnl.getObject()),(int) (Common.PerXToCurrent((float) (80),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (25),mostCurrent.activityBA)/(double)_scy));
_icon = Common.LoadBitmap(File.getDirAssets(),"Actions64.png");
_result = _d.Show("OPERAZIONI REMOTE","CONFERMA","ANNULLA","",mostCurrent.activityBA,(android.graphics.Bitmap)(_icon.getObject()));
if (_result!=DialogResponse.CANCEL) { 
if (_btntx.getChecked()) { 
Common.ProgressDialogShow(mostCurrent.activityBA,"Trasmisisone dati...");
// DoEvents lets the progress dialog draw before the calls that talk to the unit.
Common.DoEvents();
_runstate = mostCurrent._pageorario.readRunState(mostCurrent.activityBA);
// -1 maps to case 0 (abort) and 1 to case 1 (stop first). A run state of 0 matches neither case,
// so the upload starts with nothing to stop.
switch (BA.switchObjectToInt(_runstate,(int) (-1),(int) (1))) {
case 0: {
Common.Msgbox2("Operazione fallita.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
Common.ProgressDialogHide();
Common.DoEvents();
return ""; }
case 1: {
// the running program is stopped during the transfer and restarted afterwards
_commandok = mostCurrent._depofkt._writecmd(mostCurrent.activityBA,".PGO:0",false);
if (_commandok==false) { 
Common.ProgressDialogHide();
Common.DoEvents();
return "";
 };
// The button is updated right after the stop so the display matches the unit while the upload
// runs.
_setexebuttonstate(0);
 break; }
}
;
_i = 0;
_channelok = false;
{
final int step51 = 1;
final int limit51 = (int) (5);
// This loops over channels 0 to 5, the same six channels that _channelindex can reach. It stops at
// the first channel that fails, so _channelok ends up true only if all six were sent.
for (_i = (int) (0) ; (step51 > 0 && _i <= limit51) || (step51 < 0 && _i >= limit51); _i = ((int)(0 + _i + step51)) ) {
_channelok = mostCurrent._pageorario.uploadGroup(mostCurrent.activityBA,_i);
if (_channelok==false) break;
// A 100 ms pause follows each channel sent before the next one starts.
mostCurrent._depofkt._wait(mostCurrent.activityBA,(int) (100));
Common.DoEvents();
 }
};
if (_channelok) { 
Common.Msgbox2("Dati spediti.","INFO","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"InfoIcon.png").getObject()),mostCurrent.activityBA);
 }else {
Common.Msgbox2("Errore di Trasmissione... Riprovare.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 };
// The restart depends on the run state read before the upload, so it happens only when the program
// was stopped above.
if (_runstate==1) { 
_commandok = mostCurrent._depofkt._writecmd(mostCurrent.activityBA,".PGO:1",true);
if (_commandok) { 
_setexebuttonstate(1);};
 };
Common.ProgressDialogHide();
Common.DoEvents();
 };
if (_btnrx.getChecked()) { 
Common.ProgressDialogShow(mostCurrent.activityBA,"Ricezione dati...");
Common.DoEvents();
_i = 0;
_channelok = false;
{
final int step91 = 1;
final int limit91 = (int) (5);
// Receiving also covers channels 0 to 5 and stops at the first failure. applyBuffers is then
// called only after all six channels have arrived.
for (_i = (int) (0) ; (step91 > 0 && _i <= limit91) || (step91 < 0 && _i >= limit91); _i = ((int)(0 + _i + step91)) ) {
_channelok = mostCurrent._pageorario.receiveGroup(mostCurrent.activityBA,_i);
if (_channelok==false) break;
mostCurrent._depofkt._wait(mostCurrent.activityBA,(int) (100));
Common.DoEvents();
 }
};
if (_channelok) { 
mostCurrent._pageorario.applyBuffers(mostCurrent.activityBA);
mostCurrent._pageorario.fillList(mostCurrent.activityBA,_channelindex,mostCurrent._listviewtime);
Common.Msgbox2("Dati ricevuti.","INFO","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"InfoIcon.png").getObject()),mostCurrent.activityBA);
 }else {
Common.Msgbox2("Errore in Ricezione... Riprovare.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 };
Common.ProgressDialogHide();
Common.DoEvents();
 };
 };
return "";
}
/**
 * Clears the connecting flag so discovery events are processed again, and empties the device list
 * before starting. If discovery cannot start, no progress dialog is shown.
 */
public static String  _buttonscan_click() throws Exception{
_connecting = false;
_devicelist.Initialize();
if (_bluetoothadmin.StartDiscovery()==false) { 
Common.Msgbox2("Errore nel processo di ricerca.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
 }else {
Common.ProgressDialogShow(mostCurrent.activityBA,"Ricerca dispositivi...");
 };
return "";
}
public static String  _buttonsto_click() throws Exception{
// Sends ".STO:" plus the slot text, for example ".STO:5".
mostCurrent._pagememoria._sendcommandreporterror(mostCurrent.activityBA,".STO:"+mostCurrent._labelmem.getText());
// The note is stored at the 0-based position matching the 1-based slot shown. It is stored after
// the .STO command, and only in memory; it is written to a file only when the lists are saved.
mostCurrent._pagememoria._usernotebank.Set((int) (Double.parseDouble(mostCurrent._labelmem.getText())-1),(Object)(mostCurrent._labelmemnote.getText()));
return "";
}
/**
 * Moves up one memory slot, bounded by _maxmem from the memory page, and shows that slot's note.
 */
public static String  _buttonup_click() throws Exception{
if (Double.parseDouble(mostCurrent._labelmem.getText())<mostCurrent._pagememoria._maxmem) { 
int _newmem = (int) Double.parseDouble(mostCurrent._labelmem.getText())+1;
mostCurrent._labelmem.setText(_newmem);
mostCurrent._labelmemnote.setText(mostCurrent._pagememoria._usernotebank.Get(_newmem-1));
 };
return "";
}
/**
 * Only a run state of 1 shows the yellow "ESEGUI [ON]". 0 or any other value shows white "ESEGUI".
 */
public static String  _setexebuttonstate(int _runstate) throws Exception{
if (_runstate==1) { 
mostCurrent._buttonexe.setTextColor(Colors.Yellow);
mostCurrent._buttonexe.setText((Object)("ESEGUI [ON]"));
 }else {
mostCurrent._buttonexe.setTextColor(Colors.White);
mostCurrent._buttonexe.setText((Object)("ESEGUI"));
 };
return "";
}
/**
 * Runs the process-level setup of this class and then of depo, page4, page3 and page2, once per
 * process. Any checked exception is rethrown unchecked so it fails activity creation.
 */
public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        processGlobalsRun = true;
        try {
            _process_globals();
            depo._process_globals();
            page4._process_globals();
            page3._process_globals();
            page2._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
/**
 * Visible means a main instance is current, that is created and not paused.
 */
public static boolean isAnyActivityVisible() {
    boolean vis = false;
vis = vis | (main.mostCurrent != null);
return vis;}
/**
 * Replaces every view wrapper with a new empty one on each creation, before activity_create loads
 * the layouts. The page-button array gets placeholders that activity_create then replaces with the
 * real buttons.
 */
public static String  _globals() throws Exception{
mostCurrent._buttonscan = new ButtonWrapper();
mostCurrent._buttonpair = new ButtonWrapper();
mostCurrent._buttondisconnect = new ButtonWrapper();
mostCurrent._buttonpass = new ButtonWrapper();
mostCurrent._btnpage1 = new ButtonWrapper();
mostCurrent._btnpage2 = new ButtonWrapper();
mostCurrent._btnpage3 = new ButtonWrapper();
mostCurrent._btnpage4 = new ButtonWrapper();
mostCurrent._labelvsw = new LabelWrapper();
mostCurrent._labelvfw = new LabelWrapper();
mostCurrent._labelvhw = new LabelWrapper();
mostCurrent._labelvin = new LabelWrapper();
mostCurrent._labelch = new LabelWrapper();
mostCurrent._buttonchdw = new ButtonWrapper();
mostCurrent._buttonchup = new ButtonWrapper();
mostCurrent._listviewtime = new ListViewWrapper();
mostCurrent._listviewspare = new ListViewWrapper();
mostCurrent._buttonlocale = new ButtonWrapper();
mostCurrent._buttonexe = new ButtonWrapper();
mostCurrent._buttonremoto = new ButtonWrapper();
mostCurrent._labelbar1 = new LabelWrapper();
mostCurrent._labelbar2 = new LabelWrapper();
mostCurrent._labelbar3 = new LabelWrapper();
mostCurrent._labelbar4 = new LabelWrapper();
mostCurrent._labelbar5 = new LabelWrapper();
mostCurrent._labelbar6 = new LabelWrapper();
mostCurrent._seekbar1 = new SeekBarWrapper();
mostCurrent._seekbar2 = new SeekBarWrapper();
mostCurrent._seekbar3 = new SeekBarWrapper();
mostCurrent._seekbar4 = new SeekBarWrapper();
mostCurrent._seekbar5 = new SeekBarWrapper();
mostCurrent._seekbar6 = new SeekBarWrapper();
mostCurrent._labelmem = new LabelWrapper();
mostCurrent._buttonsto = new ButtonWrapper();
mostCurrent._buttonrcl = new ButtonWrapper();
mostCurrent._buttonup = new ButtonWrapper();
mostCurrent._buttondw = new ButtonWrapper();
mostCurrent._labelmemnote = new LabelWrapper();
mostCurrent._labelmod = new LabelWrapper();
mostCurrent._panelpage1 = new PanelWrapper();
mostCurrent._panelpage2 = new PanelWrapper();
mostCurrent._panelpage3 = new PanelWrapper();
mostCurrent._panelpage4 = new PanelWrapper();
mostCurrent._pnltoolbox = new PanelWrapper();
mostCurrent._pagebutton = new ButtonWrapper[(int) (4)];
{
int d0 = mostCurrent._pagebutton.length;
for (int i0 = 0;i0 < d0;i0++) {
mostCurrent._pagebutton[i0] = new ButtonWrapper();
}
}
;
return "";
}
/**
 * Opens the value dialog seeded with the label text, with command prefix ".C1:" and range 0 to
 * 255. The returned text goes to the label and the seekbar.
 */
public static String  _labelbar1_click() throws Exception{
String _newdata = "";
_newdata = mostCurrent._depofkt._inputvalue(mostCurrent.activityBA,mostCurrent._labelbar1.getText(),".C1:",(int) (0),(int) (255));
mostCurrent._labelbar1.setText((Object)(_newdata));
mostCurrent._seekbar1.setValue((int)(Double.parseDouble(_newdata)));
return "";
}
/**
 * Same flow as channel 1, using ".C2:".
 */
public static String  _labelbar2_click() throws Exception{
String _newdata = "";
_newdata = mostCurrent._depofkt._inputvalue(mostCurrent.activityBA,mostCurrent._labelbar2.getText(),".C2:",(int) (0),(int) (255));
mostCurrent._labelbar2.setText((Object)(_newdata));
mostCurrent._seekbar2.setValue((int)(Double.parseDouble(_newdata)));
return "";
}
/**
 * Same flow as channel 1, using ".C3:".
 */
public static String  _labelbar3_click() throws Exception{
String _newdata = "";
_newdata = mostCurrent._depofkt._inputvalue(mostCurrent.activityBA,mostCurrent._labelbar3.getText(),".C3:",(int) (0),(int) (255));
mostCurrent._labelbar3.setText((Object)(_newdata));
mostCurrent._seekbar3.setValue((int)(Double.parseDouble(_newdata)));
return "";
}
/**
 * Same flow as channel 1, using ".C4:".
 */
public static String  _labelbar4_click() throws Exception{
String _newdata = "";
_newdata = mostCurrent._depofkt._inputvalue(mostCurrent.activityBA,mostCurrent._labelbar4.getText(),".C4:",(int) (0),(int) (255));
mostCurrent._labelbar4.setText((Object)(_newdata));
mostCurrent._seekbar4.setValue((int)(Double.parseDouble(_newdata)));
return "";
}
/**
 * Same flow as channel 1, using ".C5:".
 */
public static String  _labelbar5_click() throws Exception{
String _newdata = "";
_newdata = mostCurrent._depofkt._inputvalue(mostCurrent.activityBA,mostCurrent._labelbar5.getText(),".C5:",(int) (0),(int) (255));
mostCurrent._labelbar5.setText((Object)(_newdata));
mostCurrent._seekbar5.setValue((int)(Double.parseDouble(_newdata)));
return "";
}
/**
 * Same flow as channel 1, using ".C6:".
 */
public static String  _labelbar6_click() throws Exception{
String _newdata = "";
_newdata = mostCurrent._depofkt._inputvalue(mostCurrent.activityBA,mostCurrent._labelbar6.getText(),".C6:",(int) (0),(int) (255));
mostCurrent._labelbar6.setText((Object)(_newdata));
mostCurrent._seekbar6.setValue((int)(Double.parseDouble(_newdata)));
return "";
}
/**
 * Picks a memory slot from 1 to _maxmem. An empty prefix is passed, and the 1-based result selects
 * the 0-based note to display.
 */
public static String  _labelmem_click() throws Exception{
String _newdata = "";
_newdata = mostCurrent._depofkt._inputvalue(mostCurrent.activityBA,mostCurrent._labelmem.getText(),"",(int) (1),mostCurrent._pagememoria._maxmem);
mostCurrent._labelmem.setText((Object)(_newdata));
mostCurrent._labelmemnote.setText(mostCurrent._pagememoria._usernotebank.Get((int) (Double.parseDouble(_newdata)-1)));
return "";
}
/**
 * Changes only the label text. The note reaches the note bank when the slot is stored with STO.
 */
public static String  _labelmemnote_click() throws Exception{
String _newlabel = "";
_newlabel = mostCurrent._depofkt._inputnote(mostCurrent.activityBA,mostCurrent._labelmemnote.getText());
mostCurrent._labelmemnote.setText((Object)(_newlabel));
return "";
}
/**
 * Row actions for the current channel: edit (the default), add, delete one, or delete all. Both
 * delete options are disabled when the list holds a single row. After a confirm, the chosen action
 * runs with the clicked position.
 */
public static String  _listviewtime_itemclick(int _position,Object _value) throws Exception{
InputDialog.CustomDialog2 _d = null;
PanelWrapper _pnl = null;
ColorDrawable _cd = null;
CompoundButtonWrapper.RadioButtonWrapper _btnmo = null;
CompoundButtonWrapper.RadioButtonWrapper _btnel = null;
CompoundButtonWrapper.RadioButtonWrapper _btnag = null;
CompoundButtonWrapper.RadioButtonWrapper _btnea = null;
CanvasWrapper.BitmapWrapper _icon = null;
float _scx = 0f;
float _scy = 0f;
int _result = 0;
_d = new InputDialog.CustomDialog2();
_pnl = new PanelWrapper();
_cd = new ColorDrawable();
_btnmo = new CompoundButtonWrapper.RadioButtonWrapper();
_btnel = new CompoundButtonWrapper.RadioButtonWrapper();
_btnag = new CompoundButtonWrapper.RadioButtonWrapper();
_btnea = new CompoundButtonWrapper.RadioButtonWrapper();
_icon = new CanvasWrapper.BitmapWrapper();
_scx = mostCurrent._depofkt._widthscale(mostCurrent.activityBA);
_scy = mostCurrent._depofkt._heightscale(mostCurrent.activityBA);
_pnl.Initialize(mostCurrent.activityBA,"pnl");
_cd.Initialize(Colors.Transparent,Common.DipToCurrent((int) (5)));
_pnl.setBackground(_cd.getObject());
_btnag.Initialize(mostCurrent.activityBA,"btnAg");
_btnag.setText((Object)(" AGGIUNGI"));
_btnag.setChecked(false);
_btnel.Initialize(mostCurrent.activityBA,"btnEl");
_btnel.setText((Object)(" ELIMINA"));
_btnel.setChecked(false);
_btnea.Initialize(mostCurrent.activityBA,"btnEa");
_btnea.setText((Object)(" ELIMINA TUTTO"));
_btnea.setChecked(false);
// A list with one row allows only edit or add.
if (mostCurrent._listviewtime.getSize()==1) { 
_btnel.setEnabled(false);
_btnea.setEnabled(false);
 }else {
_btnel.setEnabled(true);
_btnea.setEnabled(true);
 };
_btnmo.Initialize(mostCurrent.activityBA,"btnMo");
_btnmo.setText((Object)(" MODIFICA"));
_btnmo.setChecked(true);
_pnl.AddView((android.view.View)(_btnmo.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (3),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (95),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_pnl.AddView((android.view.View)(_btnag.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (13),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (95),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_pnl.AddView((android.view.View)(_btnel.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (23),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (95),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_pnl.AddView((android.view.View)(_btnea.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (33),mostCurrent.activityBA)/(double)_scy),(int) (Common.PerXToCurrent((float) (95),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA)/(double)_scy));
_d.AddView((android.view.View)(_pnl.getObject()),(int) (Common.PerXToCurrent((float) (60),mostCurrent.activityBA)/(double)_scx),(int) (Common.PerYToCurrent((float) (45),mostCurrent.activityBA)/(double)_scy));
_icon = Common.LoadBitmap(File.getDirAssets(),"Actions64.png");
_result = _d.Show("OPERAZIONE","CONFERMA","ANNULLA","",mostCurrent.activityBA,(android.graphics.Bitmap)(_icon.getObject()));
if (_result!=DialogResponse.CANCEL) { 
if (_btnmo.getChecked()) { 
mostCurrent._pageorario.editEntry(mostCurrent.activityBA,_channelindex,_position,false,true);};
if (_btnag.getChecked()) { 
mostCurrent._pageorario.addEntry(mostCurrent.activityBA,_channelindex);};
if (_btnel.getChecked()) { 
mostCurrent._pageorario.deleteEntry(mostCurrent.activityBA,_channelindex,_position);};
// -1 deletes every entry of the channel
if (_btnea.getChecked()) { 
mostCurrent._pageorario.deleteEntry(mostCurrent.activityBA,_channelindex,(int) (-1));};
// This runs after whichever option was chosen, so the channel is sorted and then redrawn even
// when the choice was only an edit.
mostCurrent._pageorario.sortGroup(mostCurrent.activityBA,_channelindex);
mostCurrent._pageorario.fillList(mostCurrent.activityBA,_channelindex,mostCurrent._listviewtime);
 };
return "";
}
/**
 * Creates the process-wide Bluetooth, serial, device list, selected device and timer objects and
 * resets the flags. It runs once, from initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
_bluetoothadmin = new Serial.BluetoothAdmin();
_serial = new Serial();
_devicelist = new List();
_selecteddevice = new b4a.btdimmerday.main._nameandmac();
_connected = false;
_channelindex = (int) (0);
_connecting = false;
_volttimer = new Timer();
return "";
}
/**
 * Receives the connect result. A failure logs the last exception and shows an error. A success
 * binds the streams and asks the unit to identify itself: a supported unit gets its per-MAC files
 * loaded, and any other unit is disconnected and the connect buttons enabled again.
 */
public static String  _serial1_connected(boolean _success) throws Exception{
Common.ProgressDialogHide();
if (_success==false) { 
Common.Log(Common.LastException(mostCurrent.activityBA).getMessage());
Common.Msgbox2("Errore di connessione.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
_connected = false;
 }else {
_connected = true;
_setconnectbuttonsenabled(false);
// The reader and writer must wrap the serial streams before _whoami runs, since the identity
// exchange goes through them.
mostCurrent._depofkt._reader.Initialize(_serial.getInputStream());
mostCurrent._depofkt._writer.Initialize(_serial.getOutputStream());
if (mostCurrent._depofkt._whoami(mostCurrent.activityBA)) { 
// File names join a fixed prefix, the device MAC and ".dat", so each unit keeps its own memory
// notes and schedule.
mostCurrent._pagememoria._loadfields(mostCurrent.activityBA,"ListaCH"+_selecteddevice.Mac+".dat");
mostCurrent._pageorario.loadFromInternal(mostCurrent.activityBA,"Orario"+_selecteddevice.Mac+".dat");
Common.Msgbox2("Connesso con successo.","INFO","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"InfoIcon.png").getObject()),mostCurrent.activityBA);
 }else {
Common.Msgbox2("Dispositivo non supportato.","ERRORE","OK","","",(android.graphics.Bitmap)(Common.LoadBitmap(File.getDirAssets(),"ErrorIcon.png").getObject()),mostCurrent.activityBA);
_serial.Disconnect();
_connected = false;
_setconnectbuttonsenabled(true);
 };
 };
return "";
}
/**
 * Only user drags are sent. _sendvalue gets the new value, the last accepted value and ".C1:" and
 * returns the value now in effect; that becomes the label and the new old value. If it differs,
 * the bar is moved back. A programmatic setValue reports userchanged false, so this handler does
 * not loop. Example: drag to 200, result "150", bar reset to 150.
 */
public static String  _seekbar1_valuechanged(int _value,boolean _userchanged) throws Exception{
String _newdata = "";
if (_userchanged) { 
_newdata = mostCurrent._depofkt._sendvalue(mostCurrent.activityBA,BA.NumberToString(_value),mostCurrent._pagememoria._oldvaluebar1,".C1:");
mostCurrent._labelbar1.setText((Object)(_newdata));
mostCurrent._pagememoria._oldvaluebar1 = _newdata;
if ((_newdata).equals(BA.NumberToString(_value))==false) { 
mostCurrent._seekbar1.setValue((int)(Double.parseDouble(_newdata)));};
 };
return "";
}
/**
 * Same flow as channel 1, using ".C2:" and _oldvaluebar2.
 */
public static String  _seekbar2_valuechanged(int _value,boolean _userchanged) throws Exception{
String _newdata = "";
if (_userchanged) { 
_newdata = mostCurrent._depofkt._sendvalue(mostCurrent.activityBA,BA.NumberToString(_value),mostCurrent._pagememoria._oldvaluebar2,".C2:");
mostCurrent._labelbar2.setText((Object)(_newdata));
mostCurrent._pagememoria._oldvaluebar2 = _newdata;
if ((_newdata).equals(BA.NumberToString(_value))==false) { 
mostCurrent._seekbar2.setValue((int)(Double.parseDouble(_newdata)));};
 };
return "";
}
/**
 * Same flow as channel 1, using ".C3:" and _oldvaluebar3.
 */
public static String  _seekbar3_valuechanged(int _value,boolean _userchanged) throws Exception{
String _newdata = "";
if (_userchanged) { 
_newdata = mostCurrent._depofkt._sendvalue(mostCurrent.activityBA,BA.NumberToString(_value),mostCurrent._pagememoria._oldvaluebar3,".C3:");
mostCurrent._labelbar3.setText((Object)(_newdata));
mostCurrent._pagememoria._oldvaluebar3 = _newdata;
if ((_newdata).equals(BA.NumberToString(_value))==false) { 
mostCurrent._seekbar3.setValue((int)(Double.parseDouble(_newdata)));};
 };
return "";
}
/**
 * Same flow as channel 1, using ".C4:" and _oldvaluebar4.
 */
public static String  _seekbar4_valuechanged(int _value,boolean _userchanged) throws Exception{
String _newdata = "";
if (_userchanged) { 
_newdata = mostCurrent._depofkt._sendvalue(mostCurrent.activityBA,BA.NumberToString(_value),mostCurrent._pagememoria._oldvaluebar4,".C4:");
mostCurrent._labelbar4.setText((Object)(_newdata));
mostCurrent._pagememoria._oldvaluebar4 = _newdata;
if ((_newdata).equals(BA.NumberToString(_value))==false) { 
mostCurrent._seekbar4.setValue((int)(Double.parseDouble(_newdata)));};
 };
return "";
}
/**
 * Same flow as channel 1, using ".C5:" and _oldvaluebar5.
 */
public static String  _seekbar5_valuechanged(int _value,boolean _userchanged) throws Exception{
String _newdata = "";
if (_userchanged) { 
_newdata = mostCurrent._depofkt._sendvalue(mostCurrent.activityBA,BA.NumberToString(_value),mostCurrent._pagememoria._oldvaluebar5,".C5:");
mostCurrent._labelbar5.setText((Object)(_newdata));
mostCurrent._pagememoria._oldvaluebar5 = _newdata;
if ((_newdata).equals(BA.NumberToString(_value))==false) { 
mostCurrent._seekbar5.setValue((int)(Double.parseDouble(_newdata)));};
 };
return "";
}
/**
 * Same flow as channel 1, using ".C6:" and _oldvaluebar6.
 */
public static String  _seekbar6_valuechanged(int _value,boolean _userchanged) throws Exception{
String _newdata = "";
if (_userchanged) { 
_newdata = mostCurrent._depofkt._sendvalue(mostCurrent.activityBA,BA.NumberToString(_value),mostCurrent._pagememoria._oldvaluebar6,".C6:");
mostCurrent._labelbar6.setText((Object)(_newdata));
mostCurrent._pagememoria._oldvaluebar6 = _newdata;
if ((_newdata).equals(BA.NumberToString(_value))==false) { 
mostCurrent._seekbar6.setValue((int)(Double.parseDouble(_newdata)));};
 };
return "";
}
/**
 * Enables or disables scan and pair together, with white text when enabled and black text when
 * disabled.
 */
public static String  _setconnectbuttonsenabled(boolean _enabled) throws Exception{
mostCurrent._buttonpair.setEnabled(_enabled);
mostCurrent._buttonscan.setEnabled(_enabled);
if (_enabled) { 
mostCurrent._buttonpair.setTextColor(Colors.RGB((int) (255),(int) (255),(int) (255)));
mostCurrent._buttonscan.setTextColor(Colors.RGB((int) (255),(int) (255),(int) (255)));
 }else {
mostCurrent._buttonpair.setTextColor(Colors.RGB((int) (0),(int) (0),(int) (0)));
mostCurrent._buttonscan.setTextColor(Colors.RGB((int) (0),(int) (0),(int) (0)));
 };
return "";
}
/**
 * Fires every 200 ms while page 4 is shown and refreshes the input-voltage label through the info
 * page.
 */
public static String  _timervolt_tick() throws Exception{
mostCurrent._pageinfo._readintolabel(mostCurrent.activityBA,mostCurrent._labelvin);
return "";
}
}
