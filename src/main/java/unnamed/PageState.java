package unnamed;

import java.util.Vector;

/**
 * The paging of one tab of a PageNavigator: the tab's page size, the page it is on and the rows
 * last loaded for it. PageNavigator.putPageState makes one per tab id; openPage makes it current
 * and refresh() puts its paging back into the navigator.
 */
public final class PageState {
    private final PageNavigator navigator;
    private final int pageSize;
    private int page;
    private int pageCount;
    private int total;
    /**
     * Null until apply() saves the rows of a load; a null makes the next openPage fetch again.
     */
    private Vector rows;

    public PageState(PageNavigator navigator, int pageSize, int page, Vector rows) {
        this.navigator = navigator;
        this.pageSize = pageSize;
        this.page = page;
        this.rows = rows;
        if (rows != null) {
            this.total = rows.size();
            this.pageCount = 1;
        }
    }

    /**
     * Puts this tab's paging back into the navigator. Without saved rows the navigator's
     * first-load flag 1 is cleared, so reloadPage fetches the page instead of redrawing the rows
     * of another tab.
     */
    public final void refresh() {
        this.navigator.restorePage(this.pageSize, this.page, this.pageCount, this.total, this.rows);
        if (this.rows == null) {
            this.navigator.setFlag(false, 1);
        }
    }

    /**
     * Drops the saved rows and goes back to the first page.
     */
    public final void flush() {
        this.rows = null;
        this.page = 0;
        this.pageCount = 0;
        this.total = 0;
    }

    /**
     * Saves the navigator's page, page count, total and rows after an update (navigator flag 8).
     */
    public final void apply() {
        this.page = this.navigator.getCurrentPage();
        this.pageCount = this.navigator.getPageCount();
        this.total = this.navigator.getTotalCount();
        this.rows = this.navigator.getPageRows();
    }
}
