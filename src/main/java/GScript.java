/*
 * Loads compiled script data from a class-path resource and interprets it one instruction at a
 * time, with every method working on the same static state. init reads the file header (variables
 * and script table) and script 0; other scripts are parsed on demand into m_script, with string
 * literals pooled in m_string and referenced by index. Each pass of run calls runCommand to
 * perform the current instruction's effect and then backCommand to move the instruction pointer,
 * handle calls, returns, breaks and IF jumps, or wait. A pausing instruction sets
 * m_bMessageRunning, so later passes only poll its wait condition until resume steps past it.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class GScript {
    /**
     * Cells per IF expression: left type, left value, operator, right type, right value.
     */
    public static final byte EXPRESSION_LEN = 5;
    /**
     * Cells per ordinary parameter: a type code and a value, which is a literal, a variable index
     * or an m_string index depending on the type.
     */
    public static final byte TEMINAL_LEN = 2;
    /**
     * Reserved instruction IDs are negative; UnLoadScript skips every negative ID when freeing
     * strings, and only IF uses the expression layout.
     */
    public static final byte RESERVE_IF_ID = -1;
    public static final byte RESERVE_CALL_ID = -2;
    public static final byte RESERVE_RETURN_ID = -3;
    public static final byte RESERVE_BREAK_ID = -4;
    public static final byte RESERVE_LOADSCRIPT_ID = -5;
    public static final byte RESERVE_UNLOADSCRIPT_ID = -6;
    /**
     * Terminal type codes; their values overlap the operator codes below, but types and operators
     * sit in different cells, so they are never compared with each other.
     */
    public static final byte T_IDENTIFER = 10;
    public static final byte T_INTEGER = 11;
    public static final byte T_FLOAT = 12;
    public static final byte T_CHAR = 13;
    public static final byte T_STRING = 14;
    public static final byte T_TRUE = 15;
    public static final byte T_FALSE = 16;
    public static final byte T_SCRIPT = 17;
    public static final byte O_EQ = 10;
    public static final byte O_NE = 11;
    public static final byte O_LT = 12;
    public static final byte O_GT = 13;
    public static final byte O_LE = 14;
    public static final byte O_GE = 15;
    /**
     * Script variables, one signed byte each, so values wrap past 127; allocated from the file
     * header only by a non-reset load.
     */
    public static byte[] m_variable;
    /**
     * Pool of string literals; instructions store an index into it, and an empty string marks a
     * slot freed by UnLoadScript that readTeminal may reuse.
     */
    public static Vector m_string = new Vector();
    /**
     * Parsed scripts indexed [script][instruction][cell]; cell 0 is the ID, cell 1 the parameter
     * count, then the parameter cells, and for IF a final jump count. A null entry means the
     * script is not loaded.
     */
    public static short[][][] m_script;
    public static final byte MAX_PARAM = 8;
    /**
     * Values, not types, of the current instruction's parameters, filled by runCommand before each
     * non-IF instruction runs.
     */
    public static short[] m_param;
    public static final byte RECURSION_LEVEL = 8;
    /**
     * Return stack of (script, instruction) pairs pushed by CALL; m_recursionLevel is the next
     * free slot.
     */
    public static short[][] m_recursion;
    public static byte m_recursionLevel;
    public static short m_curScript;
    /**
     * Instruction pointer within m_curScript; it may equal the script length, which backCommand
     * treats as the end of the script.
     */
    public static short m_curIns;
    /**
     * Keeps run's loop going; cleared by pause, hang and the end of the outermost script.
     */
    public static boolean m_bRunning;
    /**
     * Set while a paused instruction waits; runCommand then does nothing, so only backCommand
     * polls.
     */
    public static boolean m_bMessageRunning;
    /**
     * Set true when the script ends, hangs or is suspended, and false when a script is started or
     * continued.
     */
    public static boolean m_bControl;
    public static String m_file;
    public static final String m_rsName = "rsStr";

    /**
     * Order matters: LoadScript with bReset false is what reads the header and allocates
     * m_variable and m_script, so it must run before any reset load, CALL or runScript.
     */
    public static void init(String fileName) {
        try {
            GE.println("Initialize Script...");
            m_file = fileName;
            GE.println("Set Script File " + m_file);
            m_recursion = new short[RECURSION_LEVEL][2]; // create 2d array, max call = 8
            m_recursionLevel = 0; // init stack pointer
            GE.println("Set Recursion Level " + m_recursionLevel);

            m_curScript = 0;
            m_curIns = 0;
            GE.println("Set Current Script No. " + m_curScript);
            GE.println("Set Current Instruction No. " + m_curIns);

            GE.println("Load Script " + m_curScript + "...");
            LoadScript(m_curScript, false);

            // 8 max parameter that one function can take
            GE.println("Set Param Max Num " + MAX_PARAM);
            m_param = new short[MAX_PARAM];
            m_bControl = false;
            GE.println("Set playUpdate Running " + m_bControl);
            // Starts with the loop enabled and no wait pending, so the first run pass executes
            // script 0 from instruction 0.
            m_bRunning = true;
            GE.println("Set Message Loop " + m_bRunning);
            m_bMessageRunning = false;
            GE.println("Set Message Running " + m_bMessageRunning);
        } catch (Exception e) {
            GE.reportError("Script Initialize Error!", e);
        }
    }

    /**
     * On a reset load it only steps over the header, keeping the current variable values and the
     * scripts already loaded; otherwise it replaces m_variable with the file's initial values and
     * allocates an empty m_script with one slot per script.
     */
    private static void readHead(DataInputStream in, boolean bReset) {
        try {
            // read the variable first
            short nVarNum = in.readShort(); // read 2 byte
            if (bReset) {
                GE.println("Skip The Head");
                in.skip(nVarNum + 2); // one byte per variable plus the 2 byte script count
            } else {
                GE.println("Variable Count " + nVarNum);
                m_variable = new byte[nVarNum];
                for (int i = 0; i < nVarNum; i++) {
                    m_variable[i] = in.readByte();
                    GE.println("Variable Value " + m_variable[i]);
                }
                short nScriptNum = in.readShort();
                m_script = new short[nScriptNum][][];
                GE.println("Script Count " + nScriptNum);
            }
        } catch (Exception e) {
            GE.reportError("Read Head Error!", e);
        }
    }

    /**
     * Parses one script into m_script[nScriptNo]; a reset load of a script that is already loaded
     * returns at once. The stream is reopened each time because a script is found by an offset
     * counted from the header.
     */
    public static void LoadScript(int nScriptNo, boolean bReset) {
        try {
            // A reset load needs m_script allocated by init; before that this check throws and the
            // error is reported below.
            if (bReset && m_script[nScriptNo] != null)
                return;
            DataInputStream in;
            // READ THE FILE
            in = new DataInputStream(m_file.getClass().getResourceAsStream(m_file));
            readHead(in, bReset);

            // An offset table of one short per script follows the header. For script 2 this skips
            // 4 bytes, reads entry 2 as an offset N, then skips N bytes counted from just after
            // that entry, landing on the script's instruction count.
            in.skip(nScriptNo * 2);
            in.skip(in.readShort());

            // the the number of instruction
            short nIns = in.readShort();
            GE.println("Instruction Count " + nIns);
            // create a space for each instruction in the current script num(depicted by nScriptNo)
            m_script[nScriptNo] = new short[nIns][];
            for (int i = 0; i < nIns; i++) {

                // nShift is the next free cell of the instruction being filled.
                int nShift = 0;
                short nID = in.readShort();
                short nParam = in.readByte();
                GE.println("Instruction ID " + nID);
                GE.println("Parameter Count " + nParam);
                // An IF with 2 expressions gets 2 + 2*5 + 1 = 13 cells; an ordinary instruction
                // with 3 parameters gets 2 + 3*2 = 8.
                if (nID == RESERVE_IF_ID) // each parameter is an expression: type, value, op, type, value; plus a trailing skip count
                    m_script[nScriptNo][i] = new short[2 + nParam * EXPRESSION_LEN + 1];
                else
                    // parameter but not If statement
                    m_script[nScriptNo][i] = new short[2 + nParam * TEMINAL_LEN];
                // store nID, nParam in current 2d array
                m_script[nScriptNo][i][nShift++] = nID;
                m_script[nScriptNo][i][nShift++] = nParam;
                for (int j = 0; j < nParam; j++) {
                    if (nID == RESERVE_IF_ID) { //if statement
                        // readTeminal fills two cells but cannot advance this nShift, so each call
                        // is followed by nShift += TEMINAL_LEN.
                        readTeminal(in, m_script[nScriptNo][i], nShift);
                        nShift += TEMINAL_LEN;
                        // Operator code, one of the O_ constants, stored between the two
                        // terminals.
                        m_script[nScriptNo][i][nShift++] = in.readByte();
                        GE.println("Op Type " + m_script[nScriptNo][i][nShift - 1]);
                        readTeminal(in, m_script[nScriptNo][i], nShift);
                        nShift += TEMINAL_LEN;
                    } else {
                        // parameter but not If statement
                        readTeminal(in, m_script[nScriptNo][i], nShift);
                        nShift += TEMINAL_LEN;
                    }
                }
                // The jump count goes in the last cell, where ifStatement reads it as length - 1.
                if (nID == RESERVE_IF_ID) {
                    // last m_script[][][] array
                    m_script[nScriptNo][i][nShift++] = in.readShort();
                    GE.println("Skip " + m_script[nScriptNo][i][nShift - 1]);
                }
            }
            in.close();
            in = null;
        } catch (Exception e) {
            GE.reportError("Load Script Error!", e);
        }
    }

    /**
     * Reads one type byte plus its value and writes them at nShift and nShift + 1. Numeric,
     * identifier and script terminals carry a short, booleans a byte, strings a UTF string
     * replaced by its m_string index; any other type reads no value and stores 0.
     */
    private static void readTeminal(DataInputStream in, short[] nBuffer, int nShift) {
        try {
            byte bType = in.readByte();
            short sVal = 0;
            switch (bType) {
                case T_INTEGER:
                case T_FLOAT:
                case T_IDENTIFER:
                case T_SCRIPT:
                    sVal = in.readShort();
                    break;
                case T_CHAR:
                case T_STRING:			// if value is a string,
                                        // store it into the m_string vector,
                                        // reusing a freed slot if there is one
                    String accept = in.readUTF();

                    // Linear search for the first freed slot, so reloading a script after an
                    // unload reuses indices instead of growing the pool; null entries are passed
                    // over.
                    for (int i = 0; i < m_string.size(); i++) {
                        String str = (String) m_string.elementAt(i);
                        if (str != null && str.equals("")) {
                            m_string.setElementAt(accept, i);
                            sVal = (short) i;
                            GE.println("Teminal Type " + bType + " Teminal Value " + sVal);
                            // This early return stores the pair itself because it skips the common
                            // store at the end.
                            nBuffer[nShift++] = bType;
                            nBuffer[nShift++] = sVal;
                            return;
                        }
                    }

                    // No free slot: append, so the index is the new last position; a pool of 5
                    // strings gives index 5.
                    m_string.addElement(accept);
                    sVal = (short) (m_string.size() - 1);
                    break;
                case T_TRUE:
                case T_FALSE:
                    sVal = in.readByte();
                    break;
                default:
                    break;
            }

            GE.println("Teminal Type " + bType + " Teminal Value " + sVal);
            nBuffer[nShift++] = bType;
            nBuffer[nShift++] = sVal;
        } catch (Exception e) {
            GE.reportError("Read Teminal Error!", e);
        }
    }

    /**
     * Blanks every string literal referenced by the script's non-reserved instructions so
     * readTeminal can reuse the slots, then sets the entry to null so runCommand or a CALL reloads
     * it on demand. Unloading a script that is not loaded does nothing.
     */
    public static void UnLoadScript(int nScriptNo) {
        try {
            if (m_script[nScriptNo] == null)
                return;

            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytestream);
            out.writeUTF("");
            byte[] strNull = bytestream.toByteArray();
            for (int i = 0; i < m_script[nScriptNo].length; i++) {
                short nID = m_script[nScriptNo][i][0];
                // Negative IDs are reserved and skipped, IF among them, since its expression
                // layout does not match the type/value pairs walked here.
                if (nID >= 0) {
                    int j = 0;
                    short nParam = m_script[nScriptNo][i][1];
                    short nType;
                    while (j < nParam) {
                        // j is incremented inside the index, so the type comes from cell 2 + 2j
                        // and its value from 3 + 2j of the same pair; the second parameter has its
                        // type in cell 4 and value in cell 5.
                        nType = m_script[nScriptNo][i][2 + j++ * TEMINAL_LEN];
                        if (nType == T_CHAR || nType == T_STRING) {
                            short sVal = m_script[nScriptNo][i][3 + (j - 1) * TEMINAL_LEN];
                            // Blanking instead of removing keeps every other stored index valid.
                            m_string.setElementAt("", sVal);
                            GE.println("Remove String Instruction ID " + nID);
                        }
                    }
                }
            }
            m_script[nScriptNo] = null;
            out = null;
            strNull = null;
            System.gc();
        } catch (Exception e) {
            GE.reportError("UnLoad Script Error!", e);
        }
    }

    /**
     * Runs passes until m_bRunning is cleared by a pause, hang or the end of the outermost script.
     * The <= test allows a pass with m_curIns at the script length, so backCommand can return to
     * the caller or finish.
     */
    public static void run() {
        try {
            do {
                runCommand();
                backCommand();
                GE.clearKey();
            } while (m_bRunning && m_curIns <= m_script[m_curScript].length);
        } catch (Exception e) {
            GE.reportError("Script Run Error!", e);
        }
    }

    /**
     * Performs the instruction at m_curIns without moving the pointer; backCommand does that
     * afterward. It does nothing while a paused instruction waits, reloads the current script if
     * it was unloaded, and returns when the pointer is outside the script, including the end
     * position.
     */
    private static void runCommand() {
        short nID = -100;
        try {
            if (m_bMessageRunning)
                return;
            if (m_script[m_curScript] == null)
                LoadScript(m_curScript, true);
            if (m_curIns < 0 || m_curIns >= m_script[m_curScript].length)
                return;
            nID = m_script[m_curScript][m_curIns][0];
            // if it is not an IF ID, then load the parameter values into m_param[]
            if (nID != RESERVE_IF_ID) {
                short nParam = m_script[m_curScript][m_curIns][1];
                // Cell 2 holds the first parameter's type and cell 3 its value, so values come
                // from cells 3, 5, 7 and so on. More than MAX_PARAM parameters index past m_param
                // and are reported below.
                int nShift = 3;
                for (int i = 0; i < nParam; i++) {
                    // take the value of each (type, value) pair
                    m_param[i] = m_script[m_curScript][m_curIns][nShift];
                    nShift += TEMINAL_LEN;
                }
            }
            // run the command based on the id and its parameters
            switch (nID) {
                case RESERVE_UNLOADSCRIPT_ID: // unload script
                    UnLoadScript(m_param[0]);
                    GE.message("        Message Loop: Instruction: UnLoadScript " + m_param[0]);
                    break;
                case RESERVE_LOADSCRIPT_ID: // load script
                    LoadScript(m_param[0], true);
                    GE.message("        Message Loop: Instruction: LoadScript " + m_param[0]);
                    break;
                case RESERVE_BREAK_ID: // break
                    GE.println("        Message Loop: Instruction: Break");
                    break;
                case 10: // assign value, para0,para1
                    GE.SetValue(m_param[0], m_param[1]);
                    break;
                case 12: //random = 12
                    GE.RandomVar(m_param[0], m_param[1], m_param[2]);
                    break;
                case 21:
                    GE.SetDisplayScene(m_param[0]);
                    break;
                case 27: // stop the game loop
                    GD.m_bRunning = false;
                    break;
                // These stop the loop and wait; backCommand resumes them once GE.pressAnyKey()
                // returns true.
                case 30: // wait for any key, pause()
                case 75:
                    pause();
                    break;
                case 29: // loadmap (number);
                    GE.LoadMap(m_param[0]);
                    break;
                case 60:
                    GE.AddMissile(m_param[0], m_param[1]);
                    break;
                case 61: // addtrigger(from instruction).. 
                    GE.AddTrigger(m_param[0], m_param[1], m_param[2], m_param[3], m_param[4], m_param[5]);
                    break;
                case 63:
                    GE.AddActor(m_param[0], m_param[1], m_param[2], m_param[3]);
                    break;
                // to remove an actor
                case 64:
                    GE.RemoveActor(m_param[0], m_param[1], m_param[2], m_param[3]);
                    break;
                case 66: // revert trigger set
                    GE.RevertTrigger(m_curScript);
                    break;
                case 67: // increment variable 0
                    // m_variable holds bytes, so 127 wraps to -128.
                    m_variable[0]++;
                    break;
                // The second parameter is an m_string index; the script then waits until
                // backCommand has paged through the text.
                case 70: // show message (para0, string index)
                    String msg = (String) m_string.elementAt(m_param[1]);
                    GE.ShowMessage(m_param[0], msg);
                    msg = null;
                    pause();
                    break;
                case 78: // game over, pause()
                    GE.GameOver();
                    pause();
                    break;
                case 79: // game win
                    GE.GameWin();
                    break;
                // Fades wait until backCommand sees GE.m_tempVirable[0] at 0 or below.
                case 81: // fade in
                    GE.FadeIn(m_param[0]);
                    pause(); 
                    break;
                case 82: // fade out
                    GE.FadeOut(m_param[0]);
                    pause(); 
                    break;
                case 83: // play music
                    GD.playMusic(m_param[0], m_param[1]);
                    break;
                case 84: // stop music
                    GD.stopMusic();
                    break;
                case 102:
                    GE.SetPlayerPos(m_param[0], m_param[1]);
                    break;
                case 110:
                    GE.AddPlayer();
                    break;
                case 175:
                    GE.AddEnemy(m_param[0], m_param[1], m_param[2], m_param[3], m_param[4]);
                    break;
                case 180: // debug print all actors
                    GE.PrintActor();
                    break;
                case 182: // debug  print (value)
                    // The parameter is a variable index, so this prints the variable's current
                    // value, not the literal.
                    GE.message("Print: " + String.valueOf(m_variable[m_param[0]]));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            GE.reportError("Run Command Error! insID = " + nID, e);
        }
    }

    /**
     * Most IDs just step to the next instruction; paused instructions stay put until their wait
     * condition holds, and resume then steps past them.
     */
    private static void backCommand() {
        short nID = -100;
        try {
            // End of script: go back to the instruction after the CALL that entered it, or, at the
            // outermost level, stop the loop and set m_bControl.
            if (m_curIns == m_script[m_curScript].length) {
                if (m_recursionLevel > 0) {
                    m_recursionLevel--;
                    m_curScript = m_recursion[m_recursionLevel][0];
                    m_curIns = m_recursion[m_recursionLevel][1];
                    // The saved index is the CALL itself, so stepping once avoids calling again.
                    m_curIns++;
                } else {
                    m_bRunning = false;
                    m_bControl = true;
                    System.out.println("command is over!!!");
                }
                return;
            }
            nID = m_script[m_curScript][m_curIns][0];
            switch (nID) {
                case RESERVE_BREAK_ID: //break
                    // Break discards every saved caller and parks the pointer at the end of the
                    // current script before hanging.
                    m_recursionLevel = 0;
                    m_curIns = (short) m_script[m_curScript].length;
                    hang();
                    GE.message("        Message Loop: Instruction: Break");
                    break;
                case RESERVE_RETURN_ID: //return
                    GE.println("        Message Loop: Instruction: Return");
                    // A return at the outermost level has nowhere to go, so it hangs with the
                    // pointer still on the return instruction.
                    if (m_recursionLevel > 0) {
                        m_recursionLevel--;
                        m_curScript = m_recursion[m_recursionLevel][0];
                        m_curIns = m_recursion[m_recursionLevel][1];
                        m_curIns++;
                    } else {
                        hang();
                    }
                    break;
                case RESERVE_CALL_ID: // call
                    // Push the caller's position; m_param[0] still holds the target script number
                    // filled by runCommand in this pass. A ninth nested call indexes past
                    // m_recursion and is reported below.
                    m_recursion[m_recursionLevel][0] = m_curScript;
                    m_recursion[m_recursionLevel][1] = m_curIns;
                    m_recursionLevel++;
                    m_curScript = m_param[0];
                    m_curIns = 0;
                    if (m_script[m_curScript] == null)
                        LoadScript(m_curScript, true);
                    GE.message("        Message Loop: Instruction: Call " + m_curScript);
                    break;
                // ifStatement adds the jump count only when a condition fails, and this increment
                // applies in both cases: an IF at index 4 with jump count 3 continues at 5 when
                // true and at 4 + 3 + 1 = 8 when false.
                case RESERVE_IF_ID:
                    GE.println("        Message Loop: Instruction: If");
                    ifStatement();
                    m_curIns++;
                    break;
                case 10: // assign value, para0,para1
                    m_curIns++;
                    break;
                case 42:
                    m_curIns++;
                    break;
                case 27:
                    m_curIns++;
                    break;
                case 28: // load game
                    GE.LoadGame();
                    break;
                case 29: // loadmap (number)
                    m_curIns++;
                    break;
                case 30:
                    if (GE.pressAnyKey()) {
                        resume();
                    }
                    break;
                case 60: // add missile
                    m_curIns++;
                    break;
                case 61: // addtrigger(from instruction).. 
                    m_curIns++;
                    break;
                case 63: // addactor
                    m_curIns++;
                    break;
                case 64: // removeactor
                    m_curIns++;
                    break;
                case 66: // revert trigger
                    m_curIns++;
                    break;
                case 67: // increment variable 0
                    m_curIns++;
                    break;
                // Pages forward on each pass where GE.getInput(GRes.KEY_ATTACK) is at least
                // GRes.Dn_Instant; with GE.totlePages 2, the third press takes GE.page from 2 to 3
                // and resumes.
                case 70: // show message display dialog
                case 151:
                case 160:
                case 163:
                    if (GE.getInput(GRes.KEY_ATTACK) >= GRes.Dn_Instant) {
                        GE.page++;
                        if (GE.page >= GE.totlePages + 1) {
                            resume();
                        }
                    }
                    break;
                case 75:
                    if (GE.pressAnyKey()) {
                        resume();
                    }
                    break;
                case 78: // game over
                    if (GE.pressAnyKey()) {
                        resume();
                    }
                    break;
                case 81: // fadein
                case 82: // fadeout
                    if (GE.m_tempVirable[0] <= 0) {
                        resume();
                    }
                    break;
                case 110:
                    m_curIns++;
                    break;
                // Any ID not listed, including ones runCommand ignores, simply advances.
                default:
                    m_curIns++;
                    break;
            }
        } catch (Exception e) {
            GE.reportError("Back Command Error! insID = " + nID, e);
        }
    }

    /**
     * Points the interpreter at instruction 0 of another script and re-enables the loop; loading
     * is left to runCommand's first pass, and m_recursionLevel and saved callers are not touched.
     */
    public static void runScript(int nScriptNo) {
        m_bControl = false;
        m_bRunning = true;
        m_bMessageRunning = false;
        m_curScript = (short) nScriptNo;
        m_curIns = 0;
    }

    /**
     * All expressions must hold. At the first false one it adds the jump count from the
     * instruction's last cell to m_curIns and stops, so later expressions are not evaluated; an IF
     * with no expressions counts as true.
     */
    private static void ifStatement() {
        short nParam = m_script[m_curScript][m_curIns][1];
        for (int i = 0; i < nParam; i++) {
            // Expression i occupies cells 2 + 5i to 6 + 5i: left type, left value, operator, right
            // type, right value.
            if (!isConditionTrue(m_script[m_curScript][m_curIns][2 + i * EXPRESSION_LEN + 0], m_script[m_curScript][m_curIns][2 + i * EXPRESSION_LEN + 1], m_script[m_curScript][m_curIns][2 + i * EXPRESSION_LEN + 2], m_script[m_curScript][m_curIns][2 + i * EXPRESSION_LEN + 3], m_script[m_curScript][m_curIns][2 + i * EXPRESSION_LEN + 4])) {
                int nEndIns = m_script[m_curScript][m_curIns].length - 1;
                short sShift = m_script[m_curScript][m_curIns][nEndIns];
                m_curIns = (short) (m_curIns + sShift);
                break;
            }
        }
    }

    // get value from m_variable array if value is terminal identifier
    private static boolean isConditionTrue(int type0, int vSource, int iOp, int type1, int vTarget) {
        // Identifier operands are variable indices and are replaced by the variable's value; other
        // types compare the stored value directly. Left identifier 2 with m_variable[2] = 5, O_GT,
        // right integer 3 gives 5 > 3, true; an unknown operator gives false.
        if (type0 == T_IDENTIFER)
            vSource = m_variable[vSource];
        if (type1 == T_IDENTIFER)
            vTarget = m_variable[vTarget];
        switch (iOp) {
            case O_EQ:
                return vSource == vTarget;
            case O_NE:
                return vSource != vTarget;
            case O_LT:
                return vSource < vTarget;
            case O_GT:
                return vSource > vTarget;
            case O_LE:
                return vSource <= vTarget;
            case O_GE:
                return vSource >= vTarget;
            default:
                break;
        }
        return false;
    }

    /**
     * Treats parameter nptr of the current instruction as a variable index and returns that
     * variable.
     */
    static int getPara(int nptr) {
        return m_variable[m_param[nptr]];
    }

    /**
     * Keeps only the low 8 bits: 300 is stored as 44.
     */
    static void setPara(int nptr, int val) {
        m_variable[m_param[nptr]] = (byte) val;
    }

    /**
     * Stops run's loop and marks a wait, so later passes skip runCommand and leave the instruction
     * to backCommand's wait check.
     */
    private static void pause() {
        GE.message("......Pause Script ......");
        m_bRunning = false;
        m_bMessageRunning = true;
    }

    /**
     * Ends the wait and steps past the paused instruction; GE.page is reset so the next message
     * starts from page 0.
     */
    private static void resume() {
        GE.message("......Resume Script ......");
        m_bMessageRunning = false;
        m_bRunning = true;
        m_curIns++;
        // reset the display state
        GD.m_showIndex = GRes.SHOW_RUN_NONE;
        GE.page = 0;
    }

    /**
     * Stops the loop with no wait pending and sets m_bControl, as at script end; m_curIns is left
     * as it is.
     */
    private static void hang() {
        GE.message("......Hang Script ......");
        m_bRunning = false;
        m_bMessageRunning = false;
        m_bControl = true;
    }

    /**
     * Only sets m_bControl; the loop and pointer are untouched, and continues clears it again.
     */
    public static void suspend() {
        GE.message("......stop state ......");
        m_bControl = true;
    }

    public static void continues() {
        GE.message("......continues Script ......");
        m_bControl = false;
    }
}
