/*
 * Scans text one character at a time, finds segments bounded by configured start and end keys, and
 * builds an output string in which each segment is kept, dropped, replaced or handed to a callback
 * according to its key's mode. Keys are registered with the add methods first. read() then resets
 * all per-run state and feeds each character through readOneCharacter, which matches the buffered
 * characters against start keys before end keys, and finally flushes the leftover buffer. Open
 * segments are tracked on a stack, and a per-key counter indexes one StringBuilder per stored
 * occurrence, which getSolvedContent and getSolvedList read back after read().
 */
package com.evmelin.appdevcore.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Text Segment Reader
 */
public class SegmentReader {

    /**
     * When false, addKey and KeyExpression lowercase keys and endsWithKey compares ignoring case;
     * keys are lowercased when added, so set this before calling any add method.
     */
    private boolean keyCaseSensitive = false;

    /**
     * When true, the start and end keys themselves are written into the output and into stored
     * segments; when false they are cut off.
     */
    private boolean contentIncludeKey = false;

    /**
     * Last character pushed into the scan buffer; read() resets it to 0, it drives the collapsing
     * of repeated spaces, and the closing flush call passes it in.
     */
    private char previousRead;

    /**
     * Output of the current read(): text outside segments plus whatever each segment's mode
     * contributes.
     */
    private final StringBuilder totalResult = new StringBuilder(512);

    /**
     * For each key, one StringBuilder per stored occurrence, indexed by storedKeyCounter; read()
     * puts a fresh empty list for every key, so a previous run's results are replaced.
     */
    private final Map<KeyExpression, List<StringBuilder>> results = new HashMap<KeyExpression, List<StringBuilder>>(2);

    /**
     * Registered keys in insertion order; matching walks this list, so when two start keys both
     * end the buffer, the earlier one wins.
     */
    private final List<KeyExpression> keys = new ArrayList<KeyExpression>(2);

    /**
     * Start key to end key, filled by read() and used to rebuild a KeyExpression equal to a
     * registered one from the start key alone.
     */
    private final Map<String, String> startEndKeys = new HashMap<String, String>(2);

    /**
     * Set by getMaxKeyLength at the start of each read and written to the debug log, together with
     * maxEndKeyLength.
     */
    private int maxStartKeyLength;

    private int maxEndKeyLength = 0;

    /**
     * Characters read since the last key match; cleared on every start or end match, so matching
     * only ever sees text after the previous key.
     */
    private LinkedList<Character> scanStack = new LinkedList<Character>();

    /**
     * Start keys of the currently open segments, innermost last; a start match pushes, an end
     * match of the innermost key pops.
     */
    private LinkedList<String> existKeysStack = new LinkedList<String>();

    /**
     * Characters that open and close a quoted span inside which end keys are not matched; holds
     * only the single quote here.
     */
    public static final Set<Character> keyExcludedCharSet = new HashSet<Character>();

    static {
        keyExcludedCharSet.add('\'');
    }

    /**
     * Open quoted spans: a character from keyExcludedCharSet is pushed, and the same character
     * pops it again, so with the single quote alone it toggles between empty and one entry.
     */
    private LinkedList<Character> keyExcludedCharStack = new LinkedList<Character>();

    /**
     * Modes: STORE keeps the segment in the output and in results, REMOVE drops it, REPLACE writes
     * a fixed string instead, CALLBACK writes what the CallBack returns.
     */
    public static final int RESULT_MODE_STORE = 1;

    public static final int RESULT_MODE_REMOVE = 2;

    public static final int RESULT_MODE_REPLACE = 3;

    public static final int RESULT_MODE_CALLBACK = 4;

    /**
     * Occurrence index per non-remove start key: absent before the first match, then 0, 1, 2 and
     * so on, used as the list index into results.
     */
    private Map<String, Integer> storedKeyCounter = new HashMap<String, Integer>(2);

    public boolean isKeyCaseSensitive() {
        return keyCaseSensitive;
    }

    public void setKeyCaseSensitive(boolean keyCaseSensitive) {
        this.keyCaseSensitive = keyCaseSensitive;
    }

    public boolean isContentIncludeKey() {
        return contentIncludeKey;
    }

    public void setContentIncludeKey(boolean contentIncludeKey) {
        this.contentIncludeKey = contentIncludeKey;
    }

    /**
     * Read a text (include all keys)
     *
     * @param text
     * @return the text after replace and remove contents.
     */
    public String read(String text) {
        // Without at least one key nothing could ever match.
        if(keys.size() == 0) {
            throw new IllegalStateException("keys is required.");
        }
        getMaxKeyLength();
        totalResult.setLength(0);
        storedKeyCounter.clear();
        scanStack.clear();
        existKeysStack.clear();
        keyExcludedCharStack.clear();
        previousRead = 0;
        // The per-key lists and the end-key map are only built here, so the getters return null
        // before the first read.
        for(KeyExpression expression : keys) {
            results.put(expression, new ArrayList<StringBuilder>());
            startEndKeys.put(expression.getStartKey(), expression.getEndKey());
        }

        char[] chars = text.toCharArray();

        // Example: with a remove key "--" to "\r\n" and input "a--b\r\nc", the start key is seen
        // when 'b' arrives (buffer "a--") and "a" is written; the end key is seen when 'c' arrives
        // (buffer "b\r\n") and nothing is written; the flush adds "c", giving "ac".
        for(char c : chars) {
            readOneCharacter(c, false);
        }
        readOneCharacter(previousRead, true); //expand boundary
        return totalResult.toString();
    }

    /**
     * A standard get<...> method.
     *
     * @param keyStart
     * @param keyEnd
     * @return the result just be found.
     */
    public String getSolvedContent(String keyStart, String keyEnd) {
        // KeyExpression lowercases like addKey and its equality ignores the mode, so the two keys
        // alone find the entry. Only the first stored occurrence is returned; null comes back for
        // an unregistered key, a key never matched, or a remove key, whose list stays empty.
        KeyExpression keyExpression = new KeyExpression(keyStart, keyEnd);
        List<StringBuilder> lst = results.get(keyExpression);
        if(lst == null || lst.size() == 0) {
            return null;
        }else {
            return lst.get(0).toString();
        }
    }

    /**
     * A standard get<...> method.
     *
     * @param keyStart
     * @param keyEnd
     * @return the result List just be found.
     */
    public List<StringBuilder> getSolvedList(String keyStart, String keyEnd) {
        // Returns the live list of all occurrences in match order, null before read or for an
        // unregistered key, and an empty list when the key never matched.
        return results.get(new KeyExpression(keyStart, keyEnd));
    }

    /**
     * Add a key to reader (Default result mode is {@code RESULT_MODE_STORE})
     *
     * @param start the start key(this key is defined by user, not necessary a real code keyword)
     * @param end the end key
     */
    public void addKey(String start, String end) {
        addKey(start, end, RESULT_MODE_STORE);
    }


    /**
     * Add a key of REMOVE_MODE to this reader.
     *
     * @param start the start key(this key is defined by user, not necessary a real code keyword)
     * @param end the end key
     */
    public void addRemoveKey(String start, String end) {
        addKey(start, end, RESULT_MODE_REMOVE);
    }

    /**
     * Add a key of REPLACE_MODE to this reader.
     *
     * @param start the start key(this key is defined by user, not necessary a real code keyword)
     * @param end the end key
     * @param replace the replaced String.
     */
    public void addReplaceKey(String start, String end, String replace) {
        addKey(start, end, RESULT_MODE_REPLACE, replace);
    }

    /**
     * Add a key of CALLBACK_MODE to this reader.
     *
     * @param start the start key(this key is defined by user, not necessary a real code keyword)
     * @param end the end key
     * @param callBack the CallBack that gets the segment and start-key, end-key.
     */
    public void addCallbackKey(String start, String end, CallBack callBack) {
        addKey(start, end, RESULT_MODE_CALLBACK, callBack);
    }

    /**
     * Keys are lowercased here when case-insensitive, so that the duplicate check and later
     * lookups compare the same form.
     */
    private void addKey(String start, String end, int resultMode, Object ... args) {
        if (!keyCaseSensitive) {
            start = start.toLowerCase();
            end = end == null? null : end.toLowerCase();
        }

        // A start key may be used only once, because open segments and startEndKeys are looked up
        // by start key alone.
        for(KeyExpression ke : keys) {
            if(ke.getStartKey().equals(start)) {
                throw new IllegalArgumentException("设置的开始关键字重复, key = " + start);
            }
        }

        KeyExpression keyExpression = new KeyExpression(start, end);
        // REPLACE and CALLBACK take one extra argument, whose type is checked before it is stored
        // on the key.
        if(resultMode == RESULT_MODE_REPLACE || resultMode == RESULT_MODE_CALLBACK) {
            if(args == null || args.length > 1) {
                throw new IllegalArgumentException("argument is required in mode 'REPLACE' and 'CALLBACK'.");
            }
            if(resultMode == RESULT_MODE_REPLACE) {
                if(!(args[0] instanceof String)) {
                    throw new IllegalArgumentException("argument of replace must be String.");
                }
                keyExpression.setResultMode(RESULT_MODE_REPLACE).setReplace((String)args[0]);
            }
            if(resultMode == RESULT_MODE_CALLBACK) {
                if(!(args[0] instanceof CallBack)) {
                    throw new IllegalArgumentException("argument of callback must be CallBack.");
                }
                keyExpression.setResultMode(RESULT_MODE_CALLBACK).setCallBack((CallBack)args[0]);
            }
        }
        // STORE needs nothing here, since it is the KeyExpression default.
        if(resultMode == RESULT_MODE_REMOVE) {
            keyExpression.setResultMode(RESULT_MODE_REMOVE);
        }
        keys.add(keyExpression);
    }

    /**
     * Takes the longest start key and the longest non-null end key over all keys.
     */
    private void getMaxKeyLength() {
        int maxStart = 0;
        int maxEnd = 0;
        for(KeyExpression ke : this.keys) {
            int length = ke.getStartKey().length();
            if (length > maxStart) {
                maxStart = length;
            }
            if(ke.getEndKey() != null) {
                if(ke.getEndKey().length() > maxEnd) {
                    maxEnd = ke.getEndKey().length();
                }
            }
        }
        maxStartKeyLength = maxStart;
        maxEndKeyLength = maxEnd;
        DebugUtil.debug("maxStartKeyLength = "+maxStartKeyLength);
        DebugUtil.debug("maxEndKeyLength = "+maxEndKeyLength);
    }

    private void readOneCharacter(char c, boolean isLast) {
        // A space following a space is dropped before it reaches the buffer, and previousRead
        // stays ' ', so "a   b" enters as "a b"; the flush call is exempt.
        if(!isLast && c == ' ' && previousRead == ' ') {
            return;
        }
        checkKeyExcludedChar(c);
        // Matching runs on the buffer before c is added, so a key is recognised one character
        // after its last character arrives; the extra call from read() gives a key at the very end
        // its chance.
        String scan = getScanedChars();
        doMatchedInScaned(scan);
        if(!isLast) {
            scanStack.addLast(c);
            previousRead = c;
        }else {
            // the scan stack may have been cleared by the match above
            totalResult.append(getScanedChars());
        }
    }

    private boolean inExcludedCharStack() {
        return !keyExcludedCharStack.isEmpty();
    }

    /**
     * A different excluded character would be pushed on top, so spans nest; only the innermost one
     * can be closed.
     */
    private void checkKeyExcludedChar(char c) {
        if (keyExcludedCharSet.contains(c)) {
            Character peek = keyExcludedCharStack.peekLast();
            if (peek != null && c == peek) {
                keyExcludedCharStack.pollLast();
            } else {
                keyExcludedCharStack.offerLast(c);
            }
        }
    }

    /**
     *
     * @param scan
     * @return true - matched. false - not match.
     */
    private boolean doMatchedInScaned(String scan) {
        // Start keys are tried before end keys, so a buffer ending in both opens a new segment
        // instead of closing the current one.
        String match = doMatchStartKey(scan); //完成匹配开始关键字
        String keepStr = null;
        if(match != null) {
            // keepStr is the text before the new start key, or the whole buffer when keys are
            // kept; when the buffer is exactly the key it stays null and nothing is added.
            if(!scan.equals(match)) {
                if(contentIncludeKey) {
                    keepStr = scan;
                }else {
                    keepStr = scan.substring(0, scan.length() - match.length());
                }
            }
            // With a segment already open, the text up to the inner start key is appended to that
            // outer key's current occurrence; only the result is touched here because
            // doMatchStartKey has already written the output.
            String currentStartKey = existKeysStack.peekLast();
            if(currentStartKey != null) {
                int k = this.storedKeyCounter.get(currentStartKey);
                KeyExpression keyExpression = new KeyExpression(currentStartKey,
                        startEndKeys.get(currentStartKey));
                List<StringBuilder> resultLst= results.get(keyExpression);
                resultLst.get(k).append(keepStr==null? "" : keepStr);
            }
            // The new key becomes the innermost open segment and the buffer restarts after it.
            existKeysStack.offerLast(match);
            scanStack.clear();
            return true;
        }else {
            // Only the innermost open key's end is looked for; with nothing open, no end key can
            // match.
            String currentKey = existKeysStack.peekLast();
            String endScan = currentKey != null ? startEndKeys.get(currentKey) : null;
            String matchEndKey = doMatchEndKey(scan, currentKey, endScan); //完成匹配结束关键字
            if(matchEndKey != null) {
                existKeysStack.pollLast();
                scanStack.clear();
                return true;
            }
            return false;
        }
    }

    /**
     *
     * @param scan
     * @param currentKey
     * @return matched key if return not null.
     */
    private String doMatchEndKey(String scan, String currentKey, String endScan) {
        // The start key is compared ignoring case, the end key through endsWithKey; inside a
        // quoted span the end is skipped and the segment stays open.
        int scanLen = scan.length();
        for(KeyExpression keyExpression : keys) {
            if(keyExpression.getEndKey() != null
                    && keyExpression.getStartKey().equalsIgnoreCase(currentKey)
                    && (scanLen >= keyExpression.getEndKey().length()
                    && endsWithKey(scan, keyExpression.getEndKey()))) {
                if(!inExcludedCharStack()) {
                    // STORE writes the buffer minus the end key, REMOVE writes nothing, REPLACE
                    // writes the replace string, and CALLBACK writes the callback's return value,
                    // each through writeResult except REMOVE.
                    if(keyExpression.getResultMode() == RESULT_MODE_STORE) {
                        writeResult(scan, keyExpression);
                    } else if(keyExpression.getResultMode() == RESULT_MODE_REMOVE) {
                        if(contentIncludeKey) {
                            // The start key was already written by doMatchStartKey under this
                            // setting, so writing the end key keeps both delimiters while the
                            // content between them disappears.
                            totalResult.append(scan.substring(scanLen - keyExpression.getEndKey().length()));
                        }
                    } else if(keyExpression.getResultMode() == RESULT_MODE_REPLACE) {
                        writeResult(keyExpression.getReplace(), keyExpression);
                    } else if(keyExpression.getResultMode() == RESULT_MODE_CALLBACK) {
                        // The callback gets the buffer including the end key.
                        String callbackReplace = keyExpression.getCallBack().afterSegment(scan,
                                keyExpression.getStartKey(),
                                keyExpression.getEndKey());
                        writeResult(callbackReplace, keyExpression);
                    }
                    return keyExpression.getEndKey();
                }
            }
        }
        return null;
    }

    /**
     *
     * @param scan
     * @return matched key if return not null.
     */
    private String doMatchStartKey(String scan) {
        int scanLen = scan.length();
        for(KeyExpression keyExpression : keys) {
            String startKey = keyExpression.getStartKey();
            if(scanLen >= keyExpression.getStartKey().length()
                    && endsWithKey(scan, startKey)) {
                String currentKey = existKeysStack.peekLast();
                // The same key cannot reopen directly inside itself, and nothing can open inside a
                // REMOVE segment, so keys within such a segment are ignored.
                if(currentKey == null || !currentKey.equals(startKey)) {
                    if(!hasRemovedKeyInStack()) {
                        if(keyExpression.getResultMode() != RESULT_MODE_REMOVE) {
                            // Example: the third occurrence of a key finds 1 stored, so k becomes
                            // 2 and a third builder is added at index 2.
                            Integer k = storedKeyCounter.get(startKey);
                            if(k == null) {
                                k = 0;
                                this.storedKeyCounter.put(startKey, k);
                                DebugUtil.debug("已存储的key '"+startKey+"' i="+k+".");
                            }else {
                                k += 1;
                                this.storedKeyCounter.put(startKey, k);
                                DebugUtil.debug("已存储的key '"+startKey+"' i="+k);
                            }
                            // Counter and lists are both reset per read and k grows by one per
                            // occurrence, so adding at index k always appends.
                            results.get(
                                    new KeyExpression(startKey, startEndKeys.get(startKey))).add(k, new StringBuilder()); //第k个结果项
                            DebugUtil.debug("key '"+startKey+"' 创建了第"+k+"个StringBuilder.");
                        }
                        // Example: buffer "x to_char" with key "to_char" and keys not kept gives k
                        // = 9 - 7 = 2, so "x " is written.
                        if(contentIncludeKey) {
                            totalResult.append(scan);
                        }else {
                            if(endsWithKey(scan, keyExpression.getStartKey())) {
                                int k = scan.length() - keyExpression.getStartKey().length();
                                totalResult.append(scan.substring(0, k));
                            }else {
                                totalResult.append(scan);
                            }
                        }
                        return keyExpression.getStartKey();
                    }
                }
            }
        }
        return null;
    }

    private void writeResult(String keepStr, KeyExpression keyExpression) {
        writeResult(keepStr, keyExpression, true);
    }

    /**
     * Example: a STORE key ending in ";" with buffer "abc;" and keys not kept gives j = 4 - 1 = 3,
     * so "abc" is stored and written; REPLACE and CALLBACK strings are kept whole.
     */
    private void writeResult(String keepStr, KeyExpression keyExpression, boolean updateTotal) {
        Integer k = this.storedKeyCounter.get(keyExpression.getStartKey());
        if(contentIncludeKey) {
            results.get(keyExpression).get(k).append(keepStr);
            if(updateTotal) {
                totalResult.append(keepStr);
            }
        } else {
            int j = keyExpression.getResultMode() == RESULT_MODE_STORE ? keepStr.length() - keyExpression.getEndKey().length() : keepStr.length();
            results.get(keyExpression).get(k).append(keepStr.substring(0, j));
            if(updateTotal) {
                totalResult.append(keepStr.substring(0, j));
            }
        }
    }

    private boolean endsWithKey(String scan, String key) {
        // Compares the tail of scan with key, ignoring case unless keys are case-sensitive; a scan
        // shorter than key gives a negative offset, for which regionMatches returns false.
        return scan.regionMatches(!keyCaseSensitive, scan.length() - key.length(), key, 0, key.length());
    }

    /**
     * True only when the innermost open segment belongs to a REMOVE key, found through
     * KeyExpression equality on start and end key.
     */
    private boolean hasRemovedKeyInStack() {
        String topKey = existKeysStack.peekLast();
        if(topKey == null) {
            return false;
        }
        KeyExpression tempKey = new KeyExpression(topKey, startEndKeys.get(topKey));
        for(KeyExpression expression : this.keys) {
            if(expression.equals(tempKey) && expression.getResultMode() == RESULT_MODE_REMOVE) {
                return true;
            }
        }
        return false;
    }

    private String getScanedChars() {
        StringBuilder scaned = new StringBuilder(8);
        for(Character c : scanStack) {
            scaned.append(c.charValue());
        }
        return scaned.toString();
    }

    /**
     * Prints previousRead as a number, then the buffered characters.
     */
    void print() {
        System.out.println("previousRead = "+(int) previousRead);
        System.out.println("scanStack = "+scanStack.toArray());
        for(char c : scanStack) {
            System.out.print(c);
        }
    }

    /**
     * Case sensitivity is switched on before the keys are added, since addKey would otherwise
     * lowercase them.
     */
    public static void main(String[] args) {
        StringBuilder s = new StringBuilder();
        s.append("OPEN out_cursor FOR\r\n");
        s.append("--查询电子钱包消费和月票消费\r\n");
        s.append("SELECT cardtype,\r\n");
        s.append("NVL (SUM (operno), 0) AS operno,\r\n");
        s.append("NVL (SUM (viceopermn), 0) AS viceopermn\r\n");
        s.append("to_char('sum',10,90) end");
        s.append("FROM (                              --电子钱包和月票钱包\r\n");
        s.append("select * FROM TABLE t WHERE opdt >= TO_DATE(prmsdate, 'YYYY-MM-DD HH24:MI;SS'));");
        s.append("ELSE \r\n");
        s.append("OPEN out_cursor FOR querysql;\r\n");
        System.out.println(s);

        System.out.println("--------- start... ---------");
        SegmentReader rd = new SegmentReader();
        rd.setKeyCaseSensitive(true);
        rd.addKey("OPEN out_cursor FOR", ";");
        rd.addRemoveKey("--", "\r\n");
        rd.addKey("to_char", "end");
        System.out.println(rd.read(s.toString()));
        System.out.println("------------------");
        System.out.println(rd.getSolvedList("OPEN out_cursor FOR", ";"));
        System.out.println("##########");
        System.out.println(rd.getSolvedContent("to_char", "end"));
    }

    /**
     * Equality and hash use only the start and end key, so an instance built from the two keys
     * finds a registered key's entry in results; mode, replacement and callback ride along. The
     * constructor lowercases according to the reader's current keyCaseSensitive.
     */
    private class KeyExpression {
        private int resultMode = RESULT_MODE_STORE;

        private String startKey;

        private String endKey;

        private String replace;

        private CallBack callBack;

        public KeyExpression(String startKey, String endKey) {
            if (!keyCaseSensitive) {
                this.startKey = startKey.toLowerCase();
                this.endKey = endKey == null? null : endKey.toLowerCase();
            } else {
                this.startKey = startKey;
                this.endKey = endKey;
            }
        }

        public String getStartKey() {
            return startKey;
        }

        public String getEndKey() {
            return endKey;
        }

        public String getReplace() {
            return replace;
        }

        public CallBack getCallBack() {
            return callBack;
        }

        public int getResultMode() {
            return resultMode;
        }

        public KeyExpression setResultMode(int resultMode) {
            this.resultMode = resultMode;
            return this;
        }

        public KeyExpression setReplace(String replace) {
            this.replace = replace;
            return this;
        }

        public KeyExpression setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        public int hashCode() {
            // Example: start "a" (hash 97) with a null end gives 13 * 97 + 31 = 1292; a null end
            // adds nothing.
            int result = 13 * startKey.hashCode() + 31;
            result += (endKey == null) ? 0 : 13 * endKey.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;

            boolean isEquals = false;

            if (obj instanceof KeyExpression) {
                KeyExpression ke = (KeyExpression) obj;
                if (ke == this)
                    return true;

                if (ke.startKey.equals(this.startKey)) {
                    if (ke.endKey == null) {
                        if (this.endKey == null) {
                            isEquals = true;
                        }
                    } else {
                        if (this.endKey != null
                                && this.endKey.equals(ke.endKey)) {
                            isEquals = true;
                        }
                    }
                }
            }
            return isEquals;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("skey=").append(startKey);
            sb.append(", ekey=").append(endKey);
            sb.append(", mode=").append(resultMode);
            sb.append(", replace=").append(replace);
            sb.append(", callback=").append(callBack==null? "" : callBack.getClass().getName());
            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Receives the text read since the last key match, ending with the end key, plus both keys;
     * the returned string is written into the result and the output.
     */
    protected interface CallBack {
        String afterSegment(String segment, String startKey, String endKey);
    }
}
