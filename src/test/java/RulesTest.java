/*
 * Checks that KeyMapper turns phone key codes into action codes, and that ScoreStore keeps entries
 * ranked by their trailing number, holding five at most.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The key table every screen switches on, and the high-score ranking.
 */
public class RulesTest {

    @Test
    public void keyMapperTurnsPhoneKeysIntoActions() {
        KeyMapper keys = KeyMapper.getInstance();
        // Each pair is a key code and its expected result; '*' and -8 come back unchanged.
        int[][] table = {{-1, 221}, {-2, 222}, {-3, 223}, {-4, 224}, {-5, 225}, {-6, -201}, {-7, -202},
            {'0', 200}, {'5', 205}, {'9', 209}, {'*', '*'}, {-8, -8}};
        for (int i = 0; i < table.length; i++) {
            assertEquals(table[i][1], keys.mapKey(table[i][0]));
        }
    }

    private static void assertTable(ScoreStore table, String... entries) throws Exception {
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], table.getRecord(i + 1));
        }
        // Entries are read from 1, and the slot after the last expected one must be null, so no
        // extra entry remains.
        assertNull(table.getRecord(entries.length + 1));
    }

    @Test
    public void scoresAreKeptInRankOrderFiveAtMost() throws Exception {
        // Phone.start opens new record stores, so the table starts empty.
        ScoreStore table = Phone.start().midlet.scoreStore;
        table.insertScore("Al 30");
        assertTable(table, "Al 30");
        table.insertScore("Bo 10");
        table.insertScore("Ann Le 20");
        assertTable(table, "Al 30", "Ann Le 20", "Bo 10");
        table.insertScore("Cy 25");
        table.insertScore("Di 5");
        table.insertScore("Ed 40");
        // Six were inserted, so Di 5, the lowest, is dropped.
        assertTable(table, "Ed 40", "Al 30", "Cy 25", "Ann Le 20", "Bo 10");
        table.insertScore("Fe 1");
        // Fe 1 ranks below all five and is not kept.
        assertTable(table, "Ed 40", "Al 30", "Cy 25", "Ann Le 20", "Bo 10");
    }
}
