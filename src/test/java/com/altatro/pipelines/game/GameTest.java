/*
 * Drives the game's screens and listeners on the headless backend. Each test reaches the main menu
 * through Harness.startToMenu and marks the tutorial as seen, so boards open without its dialog. A
 * test then sets a GameScreen, steps frames and fires click listeners directly. Boards are set up
 * by writing piece codes into the public grid: 1 and 2 are straights that toggle, and 3 to 6 are
 * bends that turn in order. Results are read from the grid, the move count, the water effect, the
 * dialogs on the stage, the stats in SaveManager and the spied platform.
 */
package com.altatro.pipelines.game;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.TimeUtils;
import com.altatro.pipelines.Assets;
import com.altatro.pipelines.PipelineGame;
import com.altatro.pipelines.PipelinePrefs;
import com.altatro.pipelines.SaveManager;
import com.altatro.pipelines.type.Difficulty;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

    private PipelineGame game;

    @Before
    public void startAtTheMenuWithTheTutorialSeen() {
        game = Harness.startToMenu();
        PipelinePrefs.markTutorialShown();
    }

    private GameScreen board(Difficulty difficulty) {
        // One second of frames after setScreen lets the board's opening steps run before the test
        // reads it.
        game.setScreen(new GameScreen(game, difficulty), true);
        Harness.step(game, 1);
        return (GameScreen) game.getScreen();
    }

    /**
     * startRow and endRow are private in GameScreen, so they are read by reflection.
     */
    private static int row(GameScreen screen, String name) throws Exception {
        java.lang.reflect.Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(screen);
    }

    /**
     * Filling with 2 makes every cell a piece with no top, so water coming down from the inlet
     * stops at once.
     */
    private static void fill(GameScreen screen, int piece) {
        for (int[] column : screen.grid)
            java.util.Arrays.fill(column, piece);
    }

    /** Down the inlet's column, along the bottom row, out at the outlet. */
    private static void solve(GameScreen screen) throws Exception {
        // Example with s = 2 and e = 4: grid[0..5][2] = 1 carries water down; grid[6][2] = 3 turns
        // it toward higher j; grid[6][3] stays 2 from the fill; grid[6][4] = 5 turns it down to
        // the outlet. When s == e, grid[6][s] = 1 runs straight out.
        int s = row(screen, "startRow"), e = row(screen, "endRow");
        fill(screen, 2);
        for (int i = 0; i < 6; i++)
            screen.grid[i][s] = 1;
        screen.grid[6][s] = s == e ? 1 : s < e ? 3 : 6;
        if (s != e)
            screen.grid[6][e] = s < e ? 5 : 4;
    }

    /**
     * Returns the first Dialog among the stage root's children, or null when none is shown.
     */
    private static Dialog dialog(GameScreen screen) {
        for (Actor actor : screen.stage.getActors())
            if (actor instanceof Dialog)
                return (Dialog) actor;
        return null;
    }

    @Test
    public void difficultyButtonsDropTheLogoAndOpenABoardOfThatDifficulty() {
        // The three listeners are listed in Difficulty order, so index i matches
        // Difficulty.values()[i].
        Class<?>[] buttons = {EasyDifficultyListener.class, MediumDifficultyListener.class, HardDifficultyListener.class};
        for (int i = 0; i < 3; i++) {
            game = Harness.startToMenu();
            Actor button = Harness.find(Harness.stage(game.getScreen()), buttons[i]);
            // The button's grandparent is half of the logo. A short step first settles its
            // position before the click.
            Actor logoHalf = button.getParent().getParent();
            Harness.step(game, 0.1f);
            float y = logoHalf.getY();
            Harness.click(button);
            Harness.step(game, 0.8f);
            // Within 0.8 s of the click, that half must have dropped by more than 100 units.
            assertTrue(logoHalf.getY() < y - 100);
            Harness.step(game, 2);
            GameScreen screen = (GameScreen) game.getScreen();
            assertEquals(Difficulty.values()[i], screen.difficulty);
            // the pieces, inlet and outlet have flown in and stand where the table lays them out
            Actor[] pieces = {screen.pipeGrid.getChildren().get(9), screen.pipeGrid.findActor("PIPE_IN"), screen.pipeGrid.findActor("PIPE_OUT")};
            Vector2[] at = new Vector2[3];
            for (int p = 0; p < 3; p++) {
                assertFalse(pieces[p].hasActions());
                at[p] = new Vector2(pieces[p].getX(), pieces[p].getY());
            }
            screen.pipeGrid.invalidate();
            screen.pipeGrid.validate();
            for (int p = 0; p < 3; p++)
                assertEquals(pieces[p].getName(), at[p], new Vector2(pieces[p].getX(), pieces[p].getY()));
        }
    }

    @Test
    public void everyBoardHoldsAnInletToOutletPathOfItsDifficultysLength() throws Exception {
        // Minimum and maximum path lengths per difficulty, indexed by ordinal; each difficulty is
        // checked on five freshly generated boards.
        int[][] ranges = {{7, 14}, {15, 25}, {26, 35}};
        for (Difficulty difficulty : Difficulty.values())
            for (int n = 0; n < 5; n++) {
                GameScreen screen = board(difficulty);
                int[] range = ranges[difficulty.ordinal()];
                // Paths.exists searches for a path the player can reach by turning pieces, from
                // the inlet to the outlet, with a length inside the range.
                assertTrue(difficulty + " board", Paths.exists(screen.grid, row(screen, "startRow"), row(screen, "endRow"), range[0], range[1]));
            }
    }

    @Test
    public void aPipeTurnsToItsNextKindAndAMoveCountsOnlyForAnotherPiece() {
        GameScreen screen = board(Difficulty.EASY);
        // Children 1 and 2 are the pieces at grid[0][0] and grid[0][1]. The first is named PIPE3
        // so its turning starts from a known kind.
        Image first = (Image) screen.pipeGrid.getChildren().get(1);
        Image second = (Image) screen.pipeGrid.getChildren().get(2);
        first.setName("PIPE3");
        // Bends turn 3 to 4 to 5 to 6 and back to 3. Four taps on the same piece count as a single
        // move.
        int[] cycle = {4, 5, 6, 3};
        for (int kind : cycle) {
            Harness.click(first);
            assertEquals("PIPE" + kind, first.getName());
            assertEquals(kind, screen.grid[0][0]);
        }
        assertEquals(1, screen.moves);
        // Straights toggle between 1 and 2. Taps on the second piece add one move, for 2 in all.
        second.setName("PIPE1");
        Harness.click(second);
        assertEquals(2, screen.grid[0][1]);
        Harness.click(second);
        assertEquals(1, screen.grid[0][1]);
        assertEquals(2, screen.moves);
    }

    /** Each dead end: the piece at the inlet's cell and its neighbour, the side the water stops at. */
    @Test
    public void checkFlowShowsTheWaterAtTheSideWhereItStops() throws Exception {
        // {piece at the inlet's cell, piece beside it, effect}: the first piece leads the water into the second
        Object[][] cases = {
                {1, 2, "water_down"},  // down into a piece with no top
                {3, 6, "water_up"},    // right, then turned up off the board
                {3, 1, "water_right"}, // right, into a piece with no left side
                {6, 1, "water_left"},  // left, into a piece with no right side
                {2, 2, "water_down"}}; // the inlet meets a piece with no top
        for (Object[] c : cases) {
            GameScreen screen = board(Difficulty.EASY);
            int s = row(screen, "startRow");
            int first = (Integer) c[0], second = (Integer) c[1];
            // Example: with s = 6, the 3 would send water to column 7. The pair {3, 6} becomes {6,
            // 3}: water turns left to column 5 and up off the board there. 9 - kind swaps 3 with 6
            // and 4 with 5; a 1 stays 1.
            if (c[2].equals("water_up") && s == 6) { // the turn would leave the board: mirror it
                first = 9 - first;
                second = second == 1 ? 1 : 9 - second;
            }
            // The column the first piece sends water to: s + 1 after a 3, s - 1 after a 6,
            // otherwise s itself, where no neighbour is placed.
            int beside = first == 3 ? s + 1 : first == 6 ? s - 1 : s;
            fill(screen, 2);
            screen.grid[0][s] = first;
            if (beside != s && beside >= 0)
                screen.grid[0][beside] = second;
            // checkFlow is called directly instead of through the valve. It must lock the board
            // against touch while the water shows.
            screen.checkFlow();

            assertEquals(Touchable.disabled, screen.pipeGrid.getTouchable());
            assertEquals(Touchable.disabled, screen.pipeGrid.getTouchable());
            // Example: s = 2 with {3, 1} stops at child 3, the inlet's cell, on its right side.
            // For water_up, the stop is at the neighbour's cell 1 + beside. When the inlet's piece
            // is 2, the water stops at child 0.
            int stopCell = first == 2 ? 0 : 1 + (c[2].equals("water_up") ? beside : s);
            Actor cell = screen.pipeGrid.getChildren().get(stopCell);
            Vector2 centre = cell.localToStageCoordinates(new Vector2(cell.getWidth() / 2, cell.getHeight() / 2));
            // The water effect's stage position, measured from the stop cell's centre, must match
            // that side's GameScreen offset within half a unit.
            Vector2 offset = new Vector2(screen.water.getX(), screen.water.getY()).sub(centre);
            Vector2 expected = c[2].equals("water_up") ? GameScreen.OFFSET_UP : c[2].equals("water_right") ? GameScreen.OFFSET_RIGHT
                    : c[2].equals("water_left") ? GameScreen.OFFSET_LEFT : GameScreen.OFFSET_DOWN;
            assertTrue(c[2] + " at " + offset, offset.epsilonEquals(expected, 0.5f));
        }
    }

    @Test
    public void theValveOnADeadEndShowsTheWaterThenGivesTheBoardBack() {
        GameScreen screen = board(Difficulty.MEDIUM);
        fill(screen, 2);
        Actor valve = Harness.find(screen.stage, ValveClickListener.class);
        Harness.click(valve);
        assertNotNull(screen.water.getEffect());
        // A dead end shows the water and keeps the board locked while it runs.
        assertEquals(Touchable.disabled, screen.pipeGrid.getTouchable());
        Harness.click(valve); // still turning: ignored
        Harness.step(game, 1.5f);
        assertEquals(Touchable.disabled, screen.pipeGrid.getTouchable());
        Harness.step(game, 1.5f);
        // The lock still holds after 1.5 s. By 3 s the effect is gone and the board takes touches
        // again.
        assertNull(screen.water.getEffect());
        assertEquals(Touchable.enabled, screen.pipeGrid.getTouchable());
    }

    @Test
    public void reachingTheOutletShowsTheSummaryStoresTheStatsAndSubmitsTheScore() throws Exception {
        GameScreen screen = board(Difficulty.EASY);
        solve(screen);
        // The count is read first because stats persist in the static SaveManager across tests.
        int games = SaveManager.stats.map.get("gamesEasy");
        screen.moves = 3;
        // Backdating the clock by 65 s makes the summary show "01 05", that is 1 minute 5 seconds,
        // and the time stat 65. With 3 moves on easy, the expected score is 432.
        screen.startTime = TimeUtils.millis() - 65_000;

        Harness.click(Harness.find(screen.stage, ValveClickListener.class));

        Dialog summary = dialog(screen);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++)
            shown[i] = ((Label) summary.getContentTable().getChildren().get(i)).getText().toString();
        assertArrayEquals(new String[] {"3", "01 05", "432"}, shown);
        assertEquals(games + 1, (int) SaveManager.stats.map.get("gamesEasy"));
        assertEquals(65, (int) SaveManager.stats.map.get("timeEasy"));
        assertEquals(432, (int) SaveManager.stats.map.get("scoreEasy"));
        // The unlock and the score submission reach the spied desktop platform started in the
        // setup.
        verify(PipelineGame.platform).unlockAchievement("CgkImaCy8LgWEAIQBQ");
        verify(PipelineGame.platform).submitScore(Difficulty.EASY.ID, 432);

        // StartGameListener in the summary opens a new board of the same difficulty.
        Harness.click(Harness.find(summary, StartGameListener.class));
        assertNotSame(screen, game.getScreen());
        assertEquals(Difficulty.EASY, ((GameScreen) game.getScreen()).difficulty);
        screen = (GameScreen) game.getScreen();
        solve(screen);
        // A solved board's checkFlow shows the summary without a valve click.
        screen.checkFlow();
        Harness.click(Harness.find(dialog(screen), MenuListener.class));
        assertTrue(game.getScreen() instanceof MainScreen);
    }

    @Test
    public void theTutorialShowsOnTheFirstBoardOnlyAndStartsTheClock() {
        // Removing the flag makes the next board count as the first one.
        Gdx.app.getPreferences("Pipeline").remove(PipelinePrefs.TUTORIAL_SHOWN);
        GameScreen screen = board(Difficulty.HARD);
        // The clock stays at 0 while the tutorial is open and starts once the player confirms it.
        assertEquals(0, screen.startTime);
        Harness.click(Harness.find(dialog(screen), ConfirmResetListener.class));
        assertTrue(PipelinePrefs.isTutorialShown());
        assertTrue(screen.startTime > 0);
        // A second board of the same difficulty opens with no dialog.
        assertNull(dialog(board(Difficulty.HARD)));
    }

    @Test
    public void backOnTheBoardOpensOneLeaveDialogAndOnTheMenuQuits() {
        GameScreen screen = board(Difficulty.EASY);
        screen.stage.keyDown(Keys.ESCAPE);
        screen.stage.keyDown(Keys.BACK);
        int dialogs = 0;
        for (Actor actor : screen.stage.getActors())
            if ("DIALOG_BACK".equals(actor.getName()))
                dialogs++;
        // ESCAPE and BACK both ask to leave, but the second press must not add another dialog:
        // exactly one DIALOG_BACK is shown.
        assertEquals(1, dialogs);
        Harness.click(Harness.find(dialog(screen), DialogCloseListener.class));
        // Closing animates; a second of frames lets the dialog leave the stage.
        Harness.step(game, 1);
        assertNull(dialog(screen));

        screen.stage.keyDown(Keys.BACK);
        Harness.click(Harness.find(dialog(screen), ToMainScreenListener.class));
        assertTrue(game.getScreen() instanceof MainScreen);

        // ESCAPE on the menu quits, and quitting unloads the assets, so the GUI atlas is no longer
        // loaded.
        Harness.stage(game.getScreen()).keyDown(Keys.ESCAPE);
        assertFalse(Assets.getManager().isLoaded(Assets.Atlases.GUI.getPath()));
    }

    @Test
    public void thePosterOpensTheStoreSearchOnEitherScreen() {
        Net net = Gdx.net;
        // Gdx.net is a static shared by every later test, so the mock is put back in finally even
        // when an assertion fails.
        Gdx.net = mock(Net.class);
        try {
            Harness.click(Harness.find(Harness.stage(game.getScreen()), MarketListener.class));
            Harness.click(Harness.find(board(Difficulty.EASY).stage, MarketLinkListener.class));
            // The poster's listeners on the menu and on the board open the same store search, once
            // each.
            verify(Gdx.net, times(2)).openURI("market://search?q=pub:Placeholder Studio");
        } finally {
            Gdx.net = net;
        }
    }
}
