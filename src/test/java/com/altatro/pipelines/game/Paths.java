package com.altatro.pipelines.game;

/**
 * Looks for a way through a board as a player may turn it: straight pieces (1, 2) stay straight, bends
 * (3 to 6) stay bends. grid[i][j]: i counts down from the inlet row, j across.
 */
final class Paths {

    static boolean exists(int[][] grid, int startRow, int endRow, int min, int max) {
        // The walk starts in cell (0, startRow), moving down (di = 1), as cell 1 of the path.
        return walk(grid, new boolean[7][7], 0, startRow, 1, 0, endRow, 1, min, max);
    }

    /** Enters cell (i, j) moving (di, dj), as the length-th cell of the path. */
    private static boolean walk(int[][] grid, boolean[][] used, int i, int j, int di, int dj, int endRow, int length, int min, int max) {
        // A path fails if it leaves the board, revisits a cell or grows longer than max.
        if (i < 0 || i > 6 || j < 0 || j > 6 || used[i][j] || length > max)
            return false;
        used[i][j] = true;
        boolean found;
        // Straights keep their direction. For a bend, swapping and negating (di, dj) gives the two
        // turns: moving (1, 0), it turns to (0, 1) or (0, -1).
        if (grid[i][j] <= 2)
            found = exits(i, j, di, dj, endRow, length, min) || walk(grid, used, i + di, j + dj, di, dj, endRow, length + 1, min, max);
        else
            found = exits(i, j, dj, di, endRow, length, min) || exits(i, j, -dj, -di, endRow, length, min)
                    || walk(grid, used, i + dj, j + di, dj, di, endRow, length + 1, min, max)
                    || walk(grid, used, i - dj, j - di, -dj, -di, endRow, length + 1, min, max);
        // The cell is unmarked so other branches can pass through it.
        used[i][j] = false;
        return found;
    }

    private static boolean exits(int i, int j, int di, int dj, int endRow, int length, int min) {
        // A path ends only by leaving the bottom cell of endRow downward, with at least min cells.
        return i == 6 && j == endRow && di == 1 && dj == 0 && length >= min;
    }
}
