/*
 * Orders TextPair items by their second string, with "@" first and "#" last. For example, "@"
 * sorts before "b", "b" before "#", and "a" before "b" by natural string order.
 */
package app.ui.dialog;

import app.plot.TextPair;

import java.util.Comparator;

public class LabelComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2){
        TextPair u1=(TextPair)o1;
        TextPair u2=(TextPair)o2;
        if(u1.second.equals("@")||u2.second.equals("#"))return -1;
        if(u1.second.equals("#")||u2.second.equals("@"))return 1;
        return u1.second.compareTo(u2.second);
    }
}
