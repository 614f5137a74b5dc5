/*
 * Builds and runs one round of a pipe puzzle on a 7 by 7 board. show() lays out the scene and
 * random-walks a route from an inlet above the board's top row to an outlet below its bottom row.
 * It then fills the board with random pieces that keep each route cell's straight or bend kind,
 * and animates the pieces in. checkFlow() traces water from the inlet through the piece numbers
 * held in grid. On reaching the outlet it scores the round, stores stats and shows a summary
 * dialog; otherwise it plays a water effect where the flow stops and disables the board. checkFlow
 * relies on pipeGrid, water and the four effects created in show(), so show() must run first.
 */
package com.altatro.pipelines.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.GridPoint3;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.altatro.pipelines.AnchoredImage;
import com.altatro.pipelines.Assets;
import com.altatro.pipelines.Assets.Effects;
import com.altatro.pipelines.Assets.Fonts;
import com.altatro.pipelines.Assets.Regions;
import com.altatro.pipelines.Assets.Sounds;
import com.altatro.pipelines.Assets.Textures;
import com.altatro.pipelines.ParticleActor;
import com.altatro.pipelines.PipelineGame;
import com.altatro.pipelines.PipelinePrefs;
import com.altatro.pipelines.PipelineUtils;
import com.altatro.pipelines.SaveManager;
import com.altatro.pipelines.SoundPlayer;
import com.altatro.pipelines.type.Difficulty;

public final class GameScreen extends BaseScreen {
	/**
	 * Offsets from a piece's center where the water effect is placed, one per exit side, picked in
	 * checkFlow by end.z.
	 */
	public static final Vector2 OFFSET_UP = new Vector2(0, 60);
	public static final Vector2 OFFSET_RIGHT = new Vector2(60, 5);
	public static final Vector2 OFFSET_DOWN = new Vector2(0, -40);
	public static final Vector2 OFFSET_LEFT = new Vector2(-60, 5);

	/**
	 * Stays 0 unless ads are enabled; it is subtracted from the viewport height in resize and
	 * shrinks the world height in show.
	 */
	private int adHeight = 0;
	private Table boardTable;
	/**
	 * Children run in order: the inlet image, then the 49 pieces row by row, then the outlet.
	 * checkFlow indexes pieces by that order.
	 */
	Table pipeGrid;
	long startTime;
	private ParticleEffect waterUp, waterRight, waterDown, waterLeft;

	ParticleActor water;
	Actor selected;
	/**
	 * The first index runs down the board and the second across; only indices 0 to 6 are used.
	 * show() first fills it with path marks (0 empty, 1 straight, 2 bend), then replaces them with
	 * the piece numbers 1 to 6.
	 */
	int[][] grid = new int[8][8];
	/**
	 * Position across the board of the inlet above row 0; endRow is the same for the outlet below
	 * row 6.
	 */
	private int startRow = 0;
	private int endRow = 0;
	/**
	 * Shown in the win dialog and subtracted from the score.
	 */
	int moves = 0;

	Difficulty difficulty;

	public GameScreen(final PipelineGame game, final Difficulty difficulty) {
		super(game);
		this.difficulty = difficulty;

		if (PipelinePrefs.isAdsEnabled()) {
			adHeight = PipelineGame.platform.getAdHeight();
		}

		backAction = new ExitDialogTask(this, game);
	}

	/**
	 * Walks the water through the pieces from the inlet at column 0 of startRow. On success end.y
	 * is -1 and the win dialog is shown; otherwise the water effect is placed at the cell where
	 * the flow stops and the board stops taking touches.
	 */
	public void checkFlow() {
		// prevCol -1 is below col 0, so the first cell counts as entered from above. Example:
		// startRow 3 with grid[0][3] = 1 sends the water down to grid[1][3].
		int prevCol = -1;
		int prevRow = startRow;
		int col = 0;
		int row = startRow;
		// last cell reached and the side the water leaves it by: 0 up, 1 right, 2 down, 3 left
		GridPoint3 end;

		search:
		if (grid[0][row] == 1 || grid[0][row] == 3 || grid[0][row] == 6) {
			if (row < 0 || row > 6) {
				end = new GridPoint3(0,0,0);
			} else {
                do {
                    int nextCol;
                    int nextRow;

                    // Side openings as the acceptance checks below use them: 1 top and bottom, 2
                    // left and right, 3 top and right, 4 bottom and right, 5 bottom and left, 6
                    // top and left. The cell below is grid[col + 1][row].
                    switch (grid[col][row]) {

                        case 1:
                            // Piece 1 passes water along the first index: entered from above it
                            // goes down, and the next cell must open at its top (1, 3 or 6).
                            if (prevCol < col) {
                                nextCol = col + 1;

                                if (nextCol > 6) {
                                    end = new GridPoint3(col, row, 2);
                                    break search;
                                }

                                if (grid[nextCol][row] != 1
                                        && grid[nextCol][row] != 3
                                        && grid[nextCol][row] != 6) {
                                    end = new GridPoint3(col, row, 2);
                                    break search;
                                }
                            } else {
                                // Going up, the cell above must open at its bottom: 1, 4 or 5.
                                nextCol = col - 1;

                                if (nextCol < 0) {
                                    end = new GridPoint3(col, row, 0);
                                    break search;
                                }

                                if (grid[nextCol][row] != 1
                                        && grid[nextCol][row] != 4
                                        && grid[nextCol][row] != 5) {
                                    end = new GridPoint3(col, row, 0);
                                    break search;
                                }

                            }
                            // Vertical moves leave the switch here so the shared step after it
                            // advances col.
                            break;

                        case 2:
                            // Piece 2 runs across. Coming from the left it goes right and the next
                            // piece needs a left opening (2, 5 or 6). Otherwise it goes left and
                            // needs a right opening (2, 3 or 4).
                            if (prevRow < row) {
                                nextRow = row + 1;

                                if (nextRow > 6) {
                                    end = new GridPoint3(col, row, 1);
                                    break search;
                                }

                                if (grid[col][nextRow] != 2
                                        && grid[col][nextRow] != 5
                                        && grid[col][nextRow] != 6) {
                                    end = new GridPoint3(col, row, 1);
                                    break search;
                                }

                            } else {
                                nextRow = row - 1;

                                if (nextRow < 0) {
                                    end = new GridPoint3(col, row, 3);
                                    break search;
                                }

                                if (grid[col][nextRow] != 2
                                        && grid[col][nextRow] != 3
                                        && grid[col][nextRow] != 4) {
                                    end = new GridPoint3(col, row, 3);
                                    break search;
                                }
                            }
                            prevCol = col;
                            prevRow = row;
                            row = nextRow;
                            // In a do-while, continue jumps straight to the loop condition, so
                            // horizontal moves skip the col step below; row was already updated.
                            continue;

                        case 3:
                            // For bend 3 a change of col means the water came in through the top,
                            // its only vertical opening, so it turns right. Otherwise it came from
                            // the right and turns up.
                            if (prevCol != col) {
                                nextRow = row + 1;

                                if (nextRow > 6) {
                                    end = new GridPoint3(col, row, 1);
                                    break search;
                                }

                                if (grid[col][nextRow] != 2
                                        && grid[col][nextRow] != 5
                                        && grid[col][nextRow] != 6) {
                                    end = new GridPoint3(col, row, 1);
                                    break search;
                                }

                                prevCol = col;
                                prevRow = row;
                                row = nextRow;
                                continue;
                            }

                            nextCol = col - 1;

                            if (nextCol < 0) {
                                end = new GridPoint3(col, row, 0);
                                break search;
                            }

                            if (grid[nextCol][row] != 1
                                    && grid[nextCol][row] != 4
                                    && grid[nextCol][row] != 5) {
                                end = new GridPoint3(col, row, 0);
                                break search;
                            }
                            break;

                        case 4:
                            // For bend 4 a change of col means entry from below, so it turns
                            // right. Otherwise it came from the right and turns down.
                            if (prevCol != col) {
                                nextRow = row + 1;

                                if (nextRow > 6) {
                                    end = new GridPoint3(col, row, 1);
                                    break search;
                                }

                                if (grid[col][nextRow] != 2
                                        && grid[col][nextRow] != 5
                                        && grid[col][nextRow] != 6) {
                                    end = new GridPoint3(col, row, 1);
                                    break search;
                                }

                                prevCol = col;
                                prevRow = row;
                                row = nextRow;
                                continue;
                            }

                            nextCol = col + 1;

                            if (nextCol > 6) {
                                end = new GridPoint3(col, row, 2);
                                break search;
                            }

                            if (grid[nextCol][row] != 1
                                    && grid[nextCol][row] != 3
                                    && grid[nextCol][row] != 6) {
                                end = new GridPoint3(col, row, 2);
                                break search;
                            }
                            break;

                        case 5:
                            // For bend 5 a change of col means entry from below, so it turns left.
                            // Otherwise it came from the left and turns down.
                            if (prevCol != col) {
                                nextRow = row - 1;

                                if (nextRow < 0) {
                                    end = new GridPoint3(col, row, 3);
                                    break search;
                                }

                                if (grid[col][nextRow] != 2
                                        && grid[col][nextRow] != 3
                                        && grid[col][nextRow] != 4) {
                                    end = new GridPoint3(col, row, 3);
                                    break search;
                                }

                                prevCol = col;
                                prevRow = row;
                                row = nextRow;
                                continue;
                            }

                            nextCol = col + 1;

                            if (nextCol > 6) {
                                end = new GridPoint3(col, row, 2);
                                break search;
                            }

                            if (grid[nextCol][row] != 1
                                    && grid[nextCol][row] != 3
                                    && grid[nextCol][row] != 6) {
                                end = new GridPoint3(col, row, 2);
                                break search;
                            }
                            break;

                        case 6:
                            // For bend 6 a change of col means entry from above, so it turns left.
                            // Otherwise it came from the left and turns up.
                            if (prevCol != col) {
                                nextRow = row - 1;

                                if (nextRow < 0) {
                                    end = new GridPoint3(col, row, 3);
                                    break search;
                                }

                                if (grid[col][nextRow] != 2
                                        && grid[col][nextRow] != 3
                                        && grid[col][nextRow] != 4) {
                                    end = new GridPoint3(col, row, 3);
                                    break search;
                                }

                                prevCol = col;
                                prevRow = row;
                                row = nextRow;
                                continue;
                            }

                            nextCol = col - 1;

                            if (nextCol < 0) {
                                end = new GridPoint3(col, row, 0);
                                break search;
                            }

                            if (grid[nextCol][row] != 1
                                    && grid[nextCol][row] != 4
                                    && grid[nextCol][row] != 5) {
                                end = new GridPoint3(col, row, 0);
                                break search;
                            }
                            break;

                        default:
                            continue;
                    }

                    // Shared step for moves along the first index. The loop ends with success once
                    // the flow stands in row 6 at position endRow on a piece open at its bottom
                    // (1, 4 or 5), which feeds the outlet.
                    prevCol = col;
                    col = nextCol;
                    prevRow = row;

                } while (row != endRow || col != 6
                        || grid[col][row] != 1
                        && grid[col][row] != 4
                        && grid[col][row] != 5);

                // The row field y = -1 marks success.
                end = new GridPoint3(-1, -1, -1);
			}
		} else {
			// The first piece does not open toward the inlet. x = -1 makes the effect appear at
			// pipeGrid child 0, the inlet image, flowing down.
			end = new GridPoint3(-1, row, 2);
		}

		SoundPlayer.playSound(Sounds.WATER, 1f);

		if (end.y == -1) {
			// Whole seconds since startTime.
			final long timer = TimeUtils.timeSinceMillis(startTime) / 1000;

			final WindowStyle winStyle = new WindowStyle();
			winStyle.background = Regions.DIALOG_SUMMARY.getDrawable();
			winStyle.stageBackground = PipelineUtils.solidDrawable(Color.WHITE.cpy().mul(1, 1, 1, 0.75f));
			winStyle.titleFont = Fonts.MISTRAL_60.get();

			final Dialog dialog = new Dialog("", winStyle);

			final ButtonStyle btnReplayStyle = new ButtonStyle();
			btnReplayStyle.up = Regions.BTN_REPLAY.getDrawable();
			final ButtonStyle btnMenuStyle = new ButtonStyle();
			btnMenuStyle.up = Regions.BTN_MENU.getDrawable();

			final LabelStyle labelStyle = new LabelStyle();
			labelStyle.font = Fonts.MISTRAL_60.get();

			Label label;

			label = new Label(moves + "", labelStyle);
			dialog.getContentTable().add(label).padTop(155f).padLeft(140f).row();

			// Example: timer 125 gives 125 % 3600 / 60f = 2.08, so minutes is 2, and seconds is
			// 125 % 60 = 5. Only the part below one hour counts here and in the score.
			final int minutes = (int) (timer % 3600 / 60f);
			final int seconds = (int) (timer % 60);

			// A value below 10 gets the char cast from 48 prepended. Mixing char and String in the
			// ternary boxes it, so concatenation still builds a string.
			label = new Label((minutes < 10 ? (char) 48 : "") + "" + minutes + " "
					+ (seconds < 10 ? (char) 48 : "") + seconds, labelStyle);
			dialog.getContentTable().add(label).padTop(5f).padLeft(140f).row();

			int score = 0;

			// Score is the difficulty's base (500, 1000 or 1500) minus elapsed seconds minus
			// moves, floored at 0. EASY in 2:05 with 30 moves gives 500 - 125 - 30 = 345.
			switch (difficulty) {
				case EASY:

					score = Math.max(500 - (minutes * 60 + seconds) - moves, 0);

					SaveManager.incrementStat("gamesEasy");
					// Games are counted up, while the moves, time and score keys hold only this
					// game's values and replace the earlier ones. The same holds for each
					// difficulty.
					SaveManager.stats.map.put("movesEasy", moves);
					SaveManager.stats.map.put("timeEasy", (int) timer);
					SaveManager.stats.map.put("scoreEasy", score);
					break;

				case MEDIUM:

					score = Math.max(1000 - (minutes * 60 + seconds) - moves, 0);

					SaveManager.incrementStat("gamesMedium");
					SaveManager.stats.map.put("movesMedium", moves);
					SaveManager.stats.map.put("timeMedium", (int) timer);
					SaveManager.stats.map.put("scoreMedium", score);
					break;

				case HARD:

					score = Math.max(1500 - (minutes * 60 + seconds) - moves, 0);

					SaveManager.incrementStat("gamesHard");
					SaveManager.stats.map.put("movesHard", moves);
					SaveManager.stats.map.put("timeHard", (int) timer);
					SaveManager.stats.map.put("scoreHard", score);
					break;
			}

			// Called only after this game's stats are stored.
			SaveManager.checkAchievements();
			PipelineGame.platform.submitScore(difficulty.ID, score);

			label = new Label(score + "", labelStyle);
			dialog.getContentTable().add(label).padTop(115f).padLeft(140f).row();

			final Button btnStart = new Button(btnReplayStyle);
			btnStart.addListener(new StartGameListener(this));
			// Replay and menu buttons sit at the bottom, pushed apart by the opposite paddings.
			dialog.getButtonTable().add(btnStart).expand().bottom().padRight(60f);

			final Button btnBack = new Button(btnMenuStyle);
			btnBack.addListener(new MenuListener(this));
			dialog.getButtonTable().add(btnBack).expand().bottom().padLeft(60f);

			dialog.show(stage);
			// Returning here skips the water effect and leaves the board touchable.
			return;
		}

		int pipe = 0;
		Vector2 point = null;
		// The exit side picks both the particle effect and the offset from the piece's center.
		switch (end.z) {

			case 0:
				water.setEffect(waterUp);
				point = OFFSET_UP;
				break;

			case 1:
				water.setEffect(waterRight);
				point = OFFSET_RIGHT;
				break;

			case 2:
				water.setEffect(waterDown);
				point = OFFSET_DOWN;
				break;

			case 3:
				water.setEffect(waterLeft);
				point = OFFSET_LEFT;
				break;
		}

		// Empty cells added with Table.add() create no child actor, so child 0 is the inlet and
		// piece (x, y) is child 7x + y + 1, which this expression equals. Example: (2, 3) gives 3
		// * 7 + 3 - 6 = 18. With x = -1, pipe stays 0.
		if (end.x >= 0) {
			pipe = (end.x + 1) * 7 + end.y - 6;
		}

		final Actor image = pipeGrid.getChildren().get(pipe);
		// The piece center is converted from pipeGrid's local coordinates to stage coordinates,
		// because water is a direct child of the stage.
		final Vector2 v = pipeGrid.localToStageCoordinates(new Vector2(image.getX(Align.center), image.getY(Align.center)));
		water.setPosition(v.x + point.x, v.y + point.y);
		// Fades the effect in over one second.
		water.addAction(Actions.alpha(1f, 1f));
		// Touchable.disabled on the table also stops hits on every piece inside it.
		pipeGrid.setTouchable(Touchable.disabled);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void render(float delta) {
		// Caps the step at 1/30 s, so after a stall actions and particles advance by at most that
		// much in one frame.
		delta = Math.min(delta, 1f / 30f);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// The viewport gets the screen height minus the ad strip, with the camera centered.
		stage.getViewport().update(width, height - adHeight, true);
	}

	@Override
	public void show() {
		// The whole scene is rebuilt each time show runs; stage.clear() below drops actors from a
		// previous run.
		PipelineGame.platform.logScreen("Game Screen");

		Gdx.input.setInputProcessor(stage);

		float extra = 0f;

		if (PipelinePrefs.isAdsEnabled()) {
			// Height given up to the ad, with adHeight scaled by 1080 over the screen width in
			// pixels.
			extra = (1080f / Gdx.graphics.getWidth()) * adHeight;
		}

		// Example: a 720 pixel wide screen with adHeight 100 gives extra = 1.5 * 100 = 150, so the
		// minimum world height is 1770.
		float viewportMinWorldHeight = 1920f - extra;

		// ExtendViewport keeps at least 1080 by that height of world visible and extends one axis
		// to match the screen's shape.
		stage.setViewport(new ExtendViewport(1080, viewportMinWorldHeight));
		resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		stage.clear();

		Table tbl = new Table();
		tbl.setFillParent(true);
		tbl.setBackground(Regions.BACKGROUND.getDrawable());

		Image img = new Image(Regions.LIGHT_ON.getDrawable());
		tbl.add(img).expand().top().size(1080f, 984f);

		stage.addActor(tbl);

		tbl = new Table();
		tbl.setFillParent(true);

		Button button = new Button(Regions.POSTER_ON.getDrawable(),
				Regions.POSTER_OFF.getDrawable());
		button.addListener(new MarketLinkListener(this));
		tbl.add(button).expand().top().right().padRight(15f).padTop(100f);

		stage.addActor(tbl);

		// Added after the background and poster tables and before boardTable, so it draws over
		// them and under the board.
		water = new ParticleActor();
		stage.addActor(water);

		tbl = new Table();
		tbl.setFillParent(true);

		// The stack layers the pipeline image table under pipeGrid, which is added once the board
		// is built.
		final Stack tableContainer = new Stack();
		tableContainer.add(tbl);

		tbl.add(new Image(Regions.PIPELINE.getDrawable())).expand().left().padLeft(120f).padTop(240f);

		boardTable = new Table();
		boardTable.setFillParent(true);

		AnchoredImage pipeOut;

		startRow = MathUtils.random(0, 6);
		endRow = MathUtils.random(0, 6);

		int s = 0;
		int pathLength = 1;
		int previousPrevCol = -1;
		int previousPrevRow = startRow;
		int prevCol = 0;
		int prevRow = startRow;
		int col = 0;
		int row = startRow;

		// These defaults apply only to a difficulty not matched below.
		int minMoves = 7;
		int maxMoves = 20;

		switch (difficulty) {
			case EASY:
				minMoves = 7;
				maxMoves = 14;
				break;
			case MEDIUM:
				minMoves = 15;
				maxMoves = 25;
				break;
			case HARD:
				minMoves = 26;
				maxMoves = 35;
				break;
		}

		// random walk from the inlet to the outlet, started over when stuck or of the wrong length;
		// 1 marks a straight section of the path, 2 a bend
		while (true) {
			// s counts attempts since the last reset, blocked ones included. Past 100 the partial
			// path is wiped and the walk restarts at the inlet.
			final int r = MathUtils.random(0, 3);

			if (++s > 100) {
				for (int i = 0; i < 7; i++) {
					for (int j = 0; j < 7; j++) {
						grid[i][j] = 0;
					}
				}

				s = 0;
				previousPrevCol = -1;
				previousPrevRow = startRow;
				prevCol = 0;
				prevRow = startRow;
				col = 0;
				row = startRow;
				pathLength = 1;
			}

			// up
			if (r == 0) {
				// A step may only enter an in-range empty cell, so the path never crosses itself;
				// a blocked direction just costs one attempt.
				if (col - 1 < 0 || grid[col - 1][row] != 0) {
					continue;
				}

				col--;
				pathLength++;
			}

			// right
			if (r == 1) {
				if (row + 1 > 6 || grid[col][row + 1] != 0) {
					continue;
				}

				row++;
				pathLength++;
			}

			// down
			if (r == 2) {
				if (col + 1 > 6 || grid[col + 1][row] != 0) {
					continue;
				}

				col++;
				pathLength++;
			}

			// left
			if (r == 3) {
				if (row - 1 < 0 || grid[col][row - 1] != 0) {
					continue;
				}

				row--;
				pathLength++;
			}

			// The cell just left becomes a bend when the cell before it differs from the current
			// one in both indices. The start's earlier cell is (-1, startRow) above the board. A
			// first step down from (0, 3) to (1, 3) keeps row 3 and marks the start straight,
			// while a step right to (0, 4) marks it a bend.
			if (previousPrevRow != row && previousPrevCol != col) {
				grid[prevCol][prevRow] = 2;
			} else {
				grid[prevCol][prevRow] = 1;
			}

			if (col == 6 && row == endRow) {
				if (pathLength < minMoves || pathLength > maxMoves) {
					// Setting s to 101 makes the next pass wipe the grid and start over, since the
					// path length is outside the difficulty's bounds.
					s = 101;
					pathLength = 0;
					continue;
				}

				// The last cell must turn down into the outlet. Arriving along the row, with col
				// unchanged, needs a bend; arriving from above needs a straight.
				if (col == prevCol) {
					grid[col][row] = 2;
				} else {
					grid[col][row] = 1;
				}

				pipeGrid = new Table();
				pipeGrid.setFillParent(true);

				img = new AnchoredImage(Regions.PIPE7.getDrawable(),
						Textures.PIPE_VERTICAL_REPEAT.get(), Align.top);

				img.setName("PIPE_IN");

				// First table row: empty cells sized like the inlet image up to column startRow,
				// then the inlet, then empties to fill seven columns.
				for (int i = 0; i < startRow; i++) {
					pipeGrid.add().size(img.getWidth(), img.getHeight());
				}

				pipeGrid.add(img);

				for (int i = startRow + 1; i < 7; i++) {
					pipeGrid.add().size(img.getWidth(), img.getHeight());
				}

				pipeGrid.row();

				for (int i = 0; i < 7; i++) {
					for (int j = 0; j < 7; j++) {
						int piece;

						// Path cells keep their kind but get a random orientation: straights
						// become 1 or 2, bends 3 to 6. Off-path cells get any piece, so grid ends
						// up holding the numbers checkFlow reads.
						if (grid[i][j] == 1) {
							piece = MathUtils.random(1, 2);
						} else if (grid[i][j] == 2) {
							piece = MathUtils.random(3, 6);
						} else {
							piece = MathUtils.random(1, 6);
						}

						grid[i][j] = piece;

						// The region is looked up by the enum name PIPE1 to PIPE6, and the user
						// object keeps the piece number on the actor.
						img = new Image(Regions.valueOf("PIPE" + piece).getDrawable());
						img.setName("PIPE" + piece);
						img.setUserObject(piece);
						img.setOrigin(Align.center);

						final int finalI = i;
						final int finalJ = j;
						final Image finalImg = img;
						img.addListener(new PipeClickListener(this, finalImg, finalI, finalJ));

						pipeGrid.add(img);
					}

					pipeGrid.row();
				}

				pipeOut = new AnchoredImage(Regions.PIPE8.getDrawable(),
						Textures.PIPE_VERTICAL_REPEAT.get(), Align.bottom);

				pipeOut.setName("PIPE_OUT");

				// Last row: empties up to endRow, then the outlet, with no cells after it.
				for (int i = 0; i < endRow; i++) {
					pipeGrid.add().size(pipeOut.getWidth(), pipeOut.getHeight());
				}

				pipeGrid.add(pipeOut);

				tableContainer.add(pipeGrid);
				boardTable.add(tableContainer).expand().fill().padTop(200f).row();

				tbl = new Table();

				final Table inner = new Table();

				inner.left().bottom();
				inner.setBackground(Regions.BOTTOM_LEFT.getDrawable());
				tbl.add(inner).bottom();

				final Image pointer = new Image(Regions.POINTER.getDrawable());
				pointer.setOrigin(12, 12);
				// With no duration, rotateTo sets the pointer to 115 degrees on the first act.
				pointer.addAction(Actions.rotateTo(115));
				inner.add(pointer).expandY().padLeft(88f).padBottom(246f);

				final Table valveTable = new Table();

				final Image valveOverlay = new Image(Regions.VALVE_OVERLAY.getDrawable());
				valveOverlay.setOrigin(Align.center);

				final Image valve = new Image(Regions.VALVE.getDrawable());
				valve.addListener(new ValveClickListener(this, valve, valveOverlay, pointer));
				valve.setOrigin(Align.center);

				// Negative pads pull the valve left by its own width plus 60 and up by 50, so it
				// overlaps the panel.
				valveTable.add(valve).padLeft(-Regions.VALVE.getDrawable().getMinWidth() - 60f).padTop(-50f);

				inner.add(valveTable).expand().padLeft(170f).padTop(60f);

				img = new Image(Regions.BOTTOM_RIGHT.getDrawable());
				tbl.add(img).expandX().right().bottom();

				boardTable.add(tbl).expandX().fillX();

				stage.addActor(boardTable);
				// Lays the table out now so pipeGrid and its children have their final positions
				// before they are read below.
				boardTable.validate();
				break;
			} else {
				previousPrevRow = prevRow;
				previousPrevCol = prevCol;

				prevRow = row;
				prevCol = col;
			}
		}

		// Stage y of pipeGrid's bottom plus the outlet's height; the outlet is first moved down by
		// this much, then slid back.
		final float height = pipeGrid.localToStageCoordinates(new Vector2(0, 0)).y + pipeOut.getHeight();

		// Stops the table from snapping children back to their cells while the actions below move
		// them.
		pipeGrid.setLayoutEnabled(false);

		final float screenWidth = stage.getWidth();
		final float screenHeight = stage.getHeight();

		for (final Actor element : pipeGrid.getChildren()) {

			if (element instanceof AnchoredImage) {
				// The inlet is raised by temp and slides back down over 0.75 s.
				if (((AnchoredImage) element).getMode() == Align.top) {
					final float temp = screenHeight
							- (pipeGrid.getHeight() + height - element.getHeight());
					element.addAction(Actions.sequence(Actions.moveBy(0, temp), Actions.moveBy(0, -temp, 0.75f)));
				} else {
					element.addAction(Actions.sequence(Actions.moveBy(0, -height), Actions.moveBy(0, height, 0.75f)));
				}
				continue;
			}

			float tempX = 0;
			float tempY = 0;

			// Each piece starts up to 300 units past one corner: 0 top-left, 1 top-right, 2
			// bottom-left, 3 bottom-right. MathUtils.random(3) returns 0 to 3 inclusive, and
			// positions are in pipeGrid's coordinates.
			switch (MathUtils.random(3)) {
				case 0:
					tempX = MathUtils.random(-300, 0);
					tempY = MathUtils.random(screenHeight, 300 + screenHeight);
					break;

				case 1:
					tempX = MathUtils.random(screenWidth, 300 + screenWidth);
					tempY = MathUtils.random(screenHeight, 300 + screenHeight);
					break;

				case 2:
					tempX = MathUtils.random(-300, 0);
					tempY = MathUtils.random(-300, 0);
					break;

				case 3:
					tempX = MathUtils.random(screenWidth, 300 + screenWidth);
					tempY = MathUtils.random(-300, 0);
					break;
			}

			// getX and getY are read while the action is built, before the first moveTo runs, so
			// the target is the laid-out cell position.
			element.addAction(Actions.parallel(Actions.rotateBy(720f, 0.75f),
					Actions.sequence(Actions.moveTo(tempX, tempY), Actions.moveTo(element.getX(), element.getY(), 0.75f))));
		}

		// GameResumeTask runs one second from now, after the 0.75 s entrance.
		stage.addAction(Actions.delay(1f,
				Actions.run(new GameResumeTask(this))));

		// The timer starts here only when the tutorial has been seen; otherwise the tutorial
		// dialog is shown and startTime is not set in this method.
		if (PipelinePrefs.isTutorialShown()) {
			startTime = TimeUtils.millis();
		} else {
			final WindowStyle winStyle = new WindowStyle();
			winStyle.background = Regions.DIALOG_TUTORIAL.getDrawable();
			winStyle.stageBackground = PipelineUtils.solidDrawable(Color.WHITE.cpy().mul(1, 1, 1, 0.75f));
			winStyle.titleFont = Fonts.MISTRAL_60.get();

			final ButtonStyle btnOkayStyle = new ButtonStyle();
			btnOkayStyle.up = Regions.BTN_OKAY.getDrawable();

			final Dialog dialog = new Dialog("", winStyle);

			final Button btnClear = new Button(btnOkayStyle);
			btnClear.addListener(new ConfirmResetListener(this, dialog));
			dialog.getContentTable().add(btnClear).expand().bottom().padBottom(-6f);

			dialog.show(stage);
		}

		// Loaded last; only checkFlow uses them.
		waterUp = new ParticleEffect(Assets.load(Effects.WATER_UP));
		waterRight = new ParticleEffect(Assets.load(Effects.WATER_RIGHT));
		waterDown = new ParticleEffect(Assets.load(Effects.WATER_DOWN));
		waterLeft = new ParticleEffect(Assets.load(Effects.WATER_LEFT));
	}
}
