/*
 * Talks to a Bluetooth device over a shared text reader and writer using a line protocol, and
 * provides small UI helpers. Each command goes out through _sendcommand with a trailing CR.
 * _readresponse collects the reply and returns the text between '#' and CR, an empty string for a
 * bare acknowledgement, or "TIMEOUT". _writecmd, _whoami, _setmode, _inputvalue and _sendvalue
 * build on that pair and treat an empty reply as acceptance. _writecmd and _whoami also retry up
 * to four times. The dialogs, scale factors, timestamp and busy wait are separate helpers for the
 * page modules.
 */
package b4a.btdimmerday;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class depo {
	/**
	 * Static instance through which _whoami reaches page4's _prefix.
	 */
	private static depo mostCurrent = new depo();
	public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Shared by _sendcommand and _readresponse; these wrappers must be bound to the device's
	 * stream before any command is sent.
	 */
	public static anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _reader = null;
	public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
	public b4a.btdimmerday.main _main = null;
	public b4a.btdimmerday.page4 _page4 = null;
	public b4a.btdimmerday.page3 _page3 = null;
	public b4a.btdimmerday.page2 _page2 = null;

public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public static float  _widthscale(BA _ba) throws Exception{
 // Ratio of the full screen width in pixels to 320 dip in pixels; e.g. a 720 px wide screen at
 // density 2 gives 720 / 640 = 1.125.
 if (true) return (float) ((Common.PerXToCurrent((float) (100),_ba)*1.0/Common.DipToCurrent((int) (320))));
 return 0f;
}
public static float  _heightscale(BA _ba) throws Exception{
 // Same ratio against a 480 dip reference height; e.g. 1280 px at density 2 gives 1280 / 960 ≈
 // 1.33.
 if (true) return (float) ((Common.PerYToCurrent((float) (100),_ba)*1.0/Common.DipToCurrent((int) (480))));
 return 0f;
}
public static String  _inputnote(BA _ba,String _currentnote) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _dr = null;
 _dr = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
 _dr.setInputType(_dr.INPUT_TYPE_TEXT);
 _dr.setInput("");
 _dr.setHint("Massimo 24 caratteri");
 _dr.setHintColor(Common.Colors.ARGB((int) (0xc4),(int) (0xff),(int) (0x8c),(int) (0x00)));
 // The dialog result is compared with CANCEL as number strings; cancelling shows an info message
 // and returns the current note unchanged.
 if ((BA.NumberToString(_dr.Show("INSERIRE NOTA:","NOTA","Conferma","Annulla","",_ba,(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"TextEditIcon.png").getObject())))).equals(BA.NumberToString(Common.DialogResponse.CANCEL))) { 
 Common.Msgbox2("Operazione annullata","INFO","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"InfoIcon.png").getObject()),_ba);
 if (true) return _currentnote;
 }else {
 // the note is cut to 24 characters
 if (_dr.getInput().length()>24) { 
 _dr.setInput(_dr.getInput().substring((int) (0),(int) (24)));};
 if (true) return _dr.getInput();
 };
 return "";
}
public static String  _inputvalue(BA _ba,String _currentval,String _cmd,int _min,int _max) throws Exception{
anywheresoftware.b4a.agraham.dialogs.InputDialog _dr = null;
 _dr = new anywheresoftware.b4a.agraham.dialogs.InputDialog();
 _dr.setInputType(_dr.INPUT_TYPE_NUMBERS);
 _dr.setInput("");
 _dr.setHint("Numero: "+BA.NumberToString(_min)+"..."+BA.NumberToString(_max));
 _dr.setHintColor(Common.Colors.ARGB((int) (0xc4),(int) (0xff),(int) (0x8c),(int) (0x00)));
 if ((BA.NumberToString(_dr.Show("INSERIRE NUOVO VALORE:","VALORE","Conferma","Annulla","",_ba,(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"TextEditIcon.png").getObject())))).equals(BA.NumberToString(Common.DialogResponse.CANCEL))) { 
 Common.Msgbox2("Operazione annullata","INFO","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"InfoIcon.png").getObject()),_ba);
 if (true) return _currentval;
 }else {
 // Empty input, or a number outside _min.._max, is rejected and the current value is kept; e.g.
 // with a range of 0..100 an input of 150 shows the error and returns _currentval.
 if ((_dr.getInput().equals("")) || (((double)(Double.parseDouble(_dr.getInput()))>_max)) || (((double)(Double.parseDouble(_dr.getInput()))<_min))) { 
 Common.Msgbox2("Valore errato!","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
 if (true) return _currentval;
 };
 // With no command, the checked input is returned without talking to the device.
 if ((_cmd).equals("") == false) { 
 // send the value to the device; keep it only if the device accepts it
 _sendcommand(_ba,_cmd+_dr.getInput().trim());
 // Only the short 100 ms window is used, so a late or missing acknowledgement ("TIMEOUT" or any
 // other text) keeps _currentval.
 if (true) return (String)((_readresponse(_ba,anywheresoftware.b4a.keywords.Common.False).equals("")?_dr.getInput():_currentval));
 }else {
 if (true) return _dr.getInput();
 };
 };
 return "";
}
public static String  _sendvalue(BA _ba,String _newval,String _currentval,String _cmd) throws Exception{
 // returns the new value if the device accepts it, otherwise the current one
 _sendcommand(_ba,_cmd+_newval);
 if (true) return (String)((_readresponse(_ba,Common.False).equals("")?_newval:_currentval));
 return "";
}
public static String  _process_globals() throws Exception{
_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
return "";
}
public static String  _readresponse(BA _ba,boolean _waitone) throws Exception{
int _timeout = 0;
String _rs = "";
long _t = 0L;
char[] _buffer = null;
boolean _flag = false;
_timeout = 0;
_rs = "";
_t = 0L;
_buffer = new char[(int) (1)];
_flag = false;
_rs = "";
_flag = Common.False;
// Waits 1000 ms for commands that need time on the device, and 100 ms otherwise.
if (_waitone==Common.True) { 
_timeout = (int) (1000);}
else {
_timeout = (int) (100);};
_t = Common.DateTime.getNow();
// a reply starts after '#' and ends with CR; the CR clears the timeout to leave the loop
while (((Common.DateTime.getNow()-_t)<_timeout)) {
if (_reader.Ready()) { 
_reader.Read(_buffer,(int) (0),(int) (1));
// While _flag is false the loop is still looking for the '#' start marker, so bytes before it are
// discarded; once it is true, bytes accumulate until CR.
switch (BA.switchObjectToInt(_flag,Common.False,Common.True)) {
case 0: {
if (_buffer[(int) (0)]==Common.Chr((int) (35))) { 
_flag = Common.True;
 };
 break; }
case 1: {
// Setting _timeout to 0 makes the loop test false at once, and also marks success for the check
// below.
if (_buffer[(int) (0)]==Common.Chr((int) (13))) { 
_timeout = (int) (0);}
else {
_rs = _rs+String.valueOf(_buffer[(int) (0)]);};
 break; }
}
;
 };
 }
;
// A positive timeout means no CR arrived in the window, so any partial text is dropped; e.g.
// "xx#12\r" yields "12", "#\r" yields "", and "#12" alone yields "TIMEOUT".
if (_timeout>0) { 
if (true) return "TIMEOUT";}
else {
if (true) return _rs;};
return "";
}
public static String  _sendcommand(BA _ba,String _cmd) throws Exception{
char[] _buffer = null;
long _t = 0L;
_buffer = new char[(int) (1)];
_t = 0L;
// discard pending input for 35 ms before sending
if (_reader.Ready()) { 
_t = Common.DateTime.getNow();
while ((Common.DateTime.getNow()-_t)<35) {
if (_reader.Ready()) { 
_reader.Read(_buffer,(int) (0),(int) (1));
 };
 }
;
 };
// Every command ends with CR, the same terminator _readresponse expects back.
_cmd = _cmd+String.valueOf(Common.Chr((int) (13)));
_writer.Write(_cmd);
try {
_writer.Flush();
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// A failed flush is treated as a lost connection: the exception is recorded, two messages are
// shown and the application exits, so callers never see the error.
Common.Msgbox2("Dispositivo non raggiungibile! Verificare che il dispositivo sia acceso e nella copertura Bluetooth.","ERRORE","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"ErrorIcon.png").getObject()),_ba);
Common.Msgbox2("Riavviare il programma...","INFO","","","",(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"InfoIcon.png").getObject()),_ba);
Common.ExitApplication();
 };
if (true) return "";
return "";
}
public static boolean  _setmode(BA _ba,boolean _on) throws Exception{
if (_on==Common.True) { 
// Uses the short response window; the result is true only if an empty acknowledgement arrives
// within four tries.
if (true) return _writecmd(_ba,".MODE:1",Common.False);}
else {
if (true) return _writecmd(_ba,".MODE:0",Common.False);};
return false;
}
public static String  _timestamp(BA _ba,boolean _time) throws Exception{
long _now = 0L;
String _t = "";
String _part = "";
_now = Common.DateTime.getNow();
_t = "";
_t = "";
// Hours, minutes and seconds are each zero-padded to two digits; 9:05:07 gives "09:05:07" with
// _time true and "090507" with it false.
_t = BA.NumberToString(Common.DateTime.GetHour(_now));
if (_t.length()==1) { 
_t = "0"+_t;};
if (_time==Common.True) { 
_t = _t+":";};
_part = BA.NumberToString(Common.DateTime.GetMinute(_now));
if (_part.length()==1) { 
_t = _t+"0";};
_t = _t+_part;
if (_time==Common.True) { 
_t = _t+":";};
_part = BA.NumberToString(Common.DateTime.GetSecond(_now));
if (_part.length()==1) { 
_t = _t+"0";};
_t = _t+_part;
if (true) return _t;
return "";
}
public static String  _wait(BA _ba,int _ms) throws Exception{
long _t = 0L;
_t = 0L;
_t = Common.DateTime.getNow();
// busy wait
while ((Common.DateTime.getNow()-_t)<_ms) {
 }
;
if (true) return "";
return "";
}
public static boolean  _whoami(BA _ba) throws Exception{
int _i = 0;
String _rs = "";
_i = (int) (0);
_rs = "";
// _i runs from 0 to 3, giving four .WHO attempts that each wait up to 1000 ms, so the worst case
// is about four seconds before false.
while (_i<=3) {
_sendcommand(_ba,".WHO");
_rs = _readresponse(_ba,Common.True);
// Identity is confirmed only when the reply text equals page4's _prefix exactly.
if ((_rs).equals(mostCurrent._page4._prefix)) { 
if (true) return Common.True;};
_i = (int) (_i+1);
 }
;
if (true) return Common.False;
return false;
}
public static boolean  _writecmd(BA _ba,String _cmd,boolean _waitone) throws Exception{
int _i = 0;
String _rs = "";
_i = (int) (0);
_rs = "";
// Four attempts are made; any non-empty reply, including "TIMEOUT", causes the same command to be
// sent again.
while (_i<=3) {
_sendcommand(_ba,_cmd);
_rs = _readresponse(_ba,_waitone);
if ((_rs).equals("")) { 
if (true) return Common.True;};
_i = (int) (_i+1);
 }
;
if (true) return Common.False;
return false;
}
}
