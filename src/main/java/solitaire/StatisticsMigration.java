/*
 * Moves saved solitaire statistics from flat keys to keys split by deal type and draw count, then
 * writes VERSION "4" and flushes. migrateStats reads each old value, removes its key and writes
 * the value under a new key chosen from the saved deal type and settings.dealCount. The class also
 * checks a binary frame header with isValidPacket, which calls decodeBlockSize, and parses a
 * "{key:value,...}" string with lookupIntField.
 */
package solitaire;

import android.content.SharedPreferences;

import app.core.Globals;
import app.core.PreferenceStore;
import app.settings2.GameSettings;

import com.google.android.gms.internal.ads.a0_2;
import com.google.android.gms.internal.ads.km1;
import com.google.android.gms.internal.ads.ug1;
import com.google.android.gms.internal.ads.x_2;

import modes.DealType;

import app.storage.PreferenceEditor;

public final class StatisticsMigration {
    public static SharedPreferences prefs;

    public static void migrateStats(PreferenceStore store, GameSettings settings) {
        // The cast throws ClassCastException if the store is not a PreferenceEditor. Every read
        // and write below goes through this one editor.
        PreferenceEditor editor = (PreferenceEditor)(store);

        // Each value is read before its key is removed. From here until it is written under a new
        // key, the local variable is its only copy.
        int oldDrawOnePlayed = editor.getInt(0, "DRAW1_GAMES_PLAYED");
        editor.remove("DRAW1_GAMES_PLAYED");
        int oldDrawOneWon = editor.getInt(0, "DRAW1_GAMES_WON");
        editor.remove("DRAW1_GAMES_WON");

        int oldDrawTwoPlayed = editor.getInt(0, "DRAW2_GAMES_PLAYED");
        editor.remove("DRAW2_GAMES_PLAYED");
        int oldDrawTwoWon = editor.getInt(0, "DRAW2_GAMES_WON");
        editor.remove("DRAW2_GAMES_WON");

        int oldDrawThreePlayed = editor.getInt(0, "DRAW3_GAMES_PLAYED");
        editor.remove("DRAW3_GAMES_PLAYED");
        int oldDrawThreeWon = editor.getInt(0, "DRAW3_GAMES_WON");
        editor.remove("DRAW3_GAMES_WON");

        int oldHighScore = editor.getInt(0, "HIGHEST_STANDARD_SCORE");
        editor.remove("HIGHEST_STANDARD_SCORE");
        int oldHighVegasWinnings = editor.getInt(0, "HIGHEST_VEGAS_WINNINGS");
        editor.remove("HIGHEST_VEGAS_WINNINGS");
        int oldFastestTime = editor.getInt(0, "FASTEST_TIME");
        editor.remove("FASTEST_TIME");
        int oldFewestNumberOfMoves = editor.getInt(0, "LEAST_NUMBER_OF_MOVES");
        editor.remove("LEAST_NUMBER_OF_MOVES");

        String DEALTYPE_KEY = "CURRENT_GAME_DEAL_TYPE";
        String STATE_KEY = "SOLITAIRE_GAME_STATE";
        // The deal type comes from the separate "SOLITAIRE_GAME_STATE" preferences, not from the
        // store being migrated. With no saved deal type, "RANDOM" is parsed. Any result other than
        // DealType.VEGAS sends the stats to RANDOM_ keys.
        int dealType = DealType.parse(Globals.app.getPreferences(STATE_KEY).preferences.getString(DEALTYPE_KEY, "RANDOM"));

        // DRAW_X_GAMES_PLAYED or WON
        if(dealType == DealType.VEGAS) {
            editor.putInt(oldDrawOnePlayed, "VEGAS_DEAL_BY_ONE_GAMES_PLAYED");
            editor.putInt(oldDrawOneWon, "VEGAS_DEAL_BY_ONE_GAMES_WON");
            editor.putInt(oldDrawTwoPlayed, "VEGAS_DEAL_BY_TWO_GAMES_PLAYED");
            editor.putInt(oldDrawTwoWon, "VEGAS_DEAL_BY_TWO_GAMES_WON");
            editor.putInt(oldDrawThreePlayed, "VEGAS_DEAL_BY_THREE_GAMES_PLAYED");
            editor.putInt(oldDrawThreeWon, "VEGAS_DEAL_BY_THREE_GAMES_WON");
        } else {
            editor.putInt(oldDrawOnePlayed, "RANDOM_DEAL_BY_ONE_GAMES_PLAYED");
            editor.putInt(oldDrawOneWon, "RANDOM_DEAL_BY_ONE_GAMES_WON");
            editor.putInt(oldDrawTwoPlayed, "RANDOM_DEAL_BY_TWO_GAMES_PLAYED");
            editor.putInt(oldDrawTwoWon, "RANDOM_DEAL_BY_TWO_GAMES_WON");
            editor.putInt(oldDrawThreePlayed, "RANDOM_DEAL_BY_THREE_GAMES_PLAYED");
            editor.putInt(oldDrawThreeWon, "RANDOM_DEAL_BY_THREE_GAMES_WON");
        }

        // FASTEST TIME AND FEWEST NUMBER OF MOVES
        if(dealType == DealType.VEGAS) {
            // Only one draw-count bucket receives the old fastest time and fewest moves. dealCount
            // 1 and 2 pick their own buckets, and any other value, such as 0 or 5, falls through
            // to THREE.
            if(settings.dealCount == 1) {
                editor.putInt(oldFastestTime, "VEGAS_DEAL_BY_ONE_FASTEST_TIME");
                editor.putInt(oldFewestNumberOfMoves, "VEGAS_DEAL_BY_ONE_FEWEST_MOVES");
            } else if(settings.dealCount == 2) {
                editor.putInt(oldFastestTime, "VEGAS_DEAL_BY_TWO_FASTEST_TIME");
                editor.putInt(oldFewestNumberOfMoves, "VEGAS_DEAL_BY_TWO_FEWEST_MOVES");
            } else {
                editor.putInt(oldFastestTime, "VEGAS_DEAL_BY_THREE_FASTEST_TIME");
                editor.putInt(oldFewestNumberOfMoves, "VEGAS_DEAL_BY_THREE_FEWEST_MOVES");
            }
        } else {
            if(settings.dealCount == 1) {
                editor.putInt(oldFastestTime, "RANDOM_DEAL_BY_ONE_FASTEST_TIME");
                editor.putInt(oldFewestNumberOfMoves, "RANDOM_DEAL_BY_ONE_FEWEST_MOVES");
            } else if(settings.dealCount == 2) {
                editor.putInt(oldFastestTime, "RANDOM_DEAL_BY_TWO_FASTEST_TIME");
                editor.putInt(oldFewestNumberOfMoves, "RANDOM_DEAL_BY_TWO_FEWEST_MOVES");
            } else {
                editor.putInt(oldFastestTime, "RANDOM_DEAL_BY_THREE_FASTEST_TIME");
                editor.putInt(oldFewestNumberOfMoves, "RANDOM_DEAL_BY_THREE_FEWEST_MOVES");
            }
        }

        // HIGH SCORE AND HIGHEST VEGAS WINNINGS
        if(settings.dealCount == 1) {
            // The high score always goes to a RANDOM_ key and game winnings always go to a VEGAS_
            // key, whatever the saved deal type. Only dealCount picks the bucket, using the same
            // fall-through to THREE.
            editor.putInt(oldHighScore, "RANDOM_DEAL_BY_ONE_HIGH_SCORE");
            editor.putInt(oldHighVegasWinnings, "VEGAS_DEAL_BY_ONE_HIGHEST_GAME_WINNINGS");
        } else if(settings.dealCount == 2) {
            editor.putInt(oldHighScore, "RANDOM_DEAL_BY_TWO_HIGH_SCORE");
            editor.putInt(oldHighVegasWinnings, "VEGAS_DEAL_BY_TWO_HIGHEST_GAME_WINNINGS");
        } else {
            editor.putInt(oldHighScore, "RANDOM_DEAL_BY_THREE_HIGH_SCORE");
            // highest vegas winnings is only applicable to vegas
            editor.putInt(oldHighVegasWinnings, "VEGAS_DEAL_BY_THREE_HIGHEST_GAME_WINNINGS");
        }

        // HIGHEST TOTAL VEGAS WINNINGS
        if (editor.contains("HIGHEST_VEGAS_TOTAL_WINNINGS")) {
            // This value is renamed only when the old key exists. The new key is written before
            // the old one is removed.
            int highestTotalVegasWinnings = editor.getInt(0, "HIGHEST_VEGAS_TOTAL_WINNINGS");
            editor.putInt(highestTotalVegasWinnings, "VEGAS_HIGHEST_CUMULATIVE_WINNINGS");
            editor.remove("HIGHEST_VEGAS_TOTAL_WINNINGS");
        }

        // REMOVE SLOWEST WIN AND MOST MOVES DO NOT EXIST ANYMORE
        if(editor.contains("SLOWEST_WIN")) editor.remove("SLOWEST_WIN");
        if(editor.contains("MOST_MOVES")) editor.remove("MOST_MOVES");

        // SET VERSION TO 4
        editor.putString("VERSION", "4");

        // WRITE OUT CHANGES TO DISK
        editor.flush();
    }

    // Checks a frame header at the reader's position against the stream info, stores the
    // decoded frame or sample number in output and verifies the header's CRC-8.
    public static boolean isValidPacket(ug1 peek, a0_2 mode, int secondaryKey, x_2 output) {
        // The position is captured before the header is read, so the CRC loop can start at the
        // header's first byte.
        int crcOffset = peek.b_4;
        long word = peek.t();
        long msw = word >>> 16;

        if(msw != secondaryKey) return false;

        boolean variableBlockSize = ((msw & 0x1) == 1L) ? true : false;

        long block_align = word >> 12;
        long byte_align = word >> 8;
        long bit_stream = word >> 1;
        long _0 = word & 0x1;

        int prediction_mode = (int)((word >> 4) & 0xF);
        // Bits 4-7 are checked here. Codes 0-7 must equal mode.g - 1, and codes 8-10 need mode.g
        // to be 2. With mode.g = 2, codes 1, 8, 9 and 10 pass. Codes 11-15 always fail.
        if(prediction_mode <= 7) {
            if(prediction_mode != mode.g - 1) return false;
        } else if(prediction_mode <= 10) {
            if(mode.g != 2) return false;
        } else {
            return false;
        }

        int tmp = (int)(bit_stream & 0x7);
        if(tmp != 0 && tmp != mode.i) return false;
        if(_0 == 1L) return false;

        boolean success = true;
        long frameNumber = 0;
        try { frameNumber = peek.v(); }
        catch (NumberFormatException e) { success = false; }

        if(success) {
            // output.a is set before the block-size, rate and CRC checks, so it can be written
            // even when the method returns false. With a fixed block size, mode.b = 4096 and frame
            // number 3, it becomes 12288.
            output.a = variableBlockSize ? frameNumber : frameNumber * mode.b;

            int blocksize = decodeBlockSize((int)(block_align & 0xF), peek);
            if(blocksize == -1 || blocksize > mode.b) return false;

            int rateKey = (int)(byte_align & 0xF);
            // Bits 8-11 hold the rate code. Code 0 needs no check. Codes 12, 13 and 14 compare a
            // read value, times 1000, as is, or times 10, with mode.e. Code 15 fails, and codes
            // 1-11 must equal mode.f.
            switch(rateKey) {
                case 0b0000:
                    break;
                case 0b1100:
                    if(peek.m() * 1000 != mode.e) return false;
                    break;
                case 0b1101:
                    if(peek.p() != mode.e) return false;
                    break;
                case 0b1110:
                    if(peek.p() * 10 != mode.e) return false;
                    break;
                case 0b1111:
                    return false;
                default:
                    if(rateKey != mode.f) return false;
            }

            int crc8 = peek.m();
            int crcFallsWithin = peek.b_4;
            byte[] data = peek.a;
            // CRC-8 over the header bytes that precede the CRC byte
            int crc = 0;
            // pos runs from crcOffset to crcFallsWithin - 2, which leaves out the byte just before
            // crcFallsWithin. Each step indexes km1.l with the running crc XOR the unsigned byte.
            for(int pos = crcOffset; pos < crcFallsWithin - 1; pos++) {
                crc = km1.l[crc ^ (data[pos] & 0xFF)];
            }
            if(crc8 == crc) {
                return true;
            }
        }
        return false;
    }

    // Reads the int stored under key in a "{key:value,...}" string; 0 if absent or malformed.
    public static int lookupIntField(String data, String key) {
        try {
            // The first and last characters are dropped without checking them. For "{a:1,b:2}" and
            // key "b" the result is 2, but "{a:1, b:2}" gives 0 because the entry key is " b".
            String[] co = data.substring(1, data.length() - 1).split(",");
            for(String component : co) {
                String[] keyValue = component.split(":");
                // The first matching entry wins. Null or too-short data, a matching entry with no
                // value, or a non-numeric value throws, and the catch turns that into 0.
                if(key.equals(keyValue[0]))
                    return Integer.valueOf(keyValue[1]);
            }
        } catch (Exception e) { }
        return 0;
    }

    /**
     * Maps a four-bit code to a sample count. Code 0 gives -1 and code 1 gives 192. Codes 2-5 give
     * 576 << (code - 2), so code 3 is 1152. Codes 6 and 7 read a value from peek and add 1. Codes
     * 8-15 give 256 << (code - 8), so code 15 is 32768.
     */
    public static int decodeBlockSize(int enc, ug1 peek) {
        int samples = -1;
        switch(enc) {
            case 0b0000:
                samples = -1;
                break;
            case 0b0001:
                samples = 192;
                break;
            case 0b0010:
            case 0b0011:
            case 0b0100:
            case 0b0101:
                samples = 576 << (enc - 2);
                break;
            case 0b0110:
                samples = peek.m();
                samples += 1;
                break;
            case 0b0111:
                samples = peek.p();
                samples += 1;
                break;
            case 0b1000:
            case 0b1001:
            case 0b1010:
            case 0b1011:
            case 0b1100:
            case 0b1101:
            case 0b1110:
            case 0b1111:
                samples = 256 << (enc - 8);
        }
        return samples;
    }
}
