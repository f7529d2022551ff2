/*
 * Stands in for the product's notice board web server, which can't be had: the page that
 * NoticeWebViewActivity opens (https://www.notice-board.example/board.do), a plain HTML page made
 * from the app server's current notice (its notice job: stubs/notice.properties). Served by
 * SignInStandIn's HTTPS side on this machine; stubs/signin-hosts points the host name here.
 */
package stubserver;

class NoticeBoardPage {

	/** The app's server whose notice the page shows: the one started last in this JVM. */
	static StubJobs jobs;

	static String html() {
		StubServer.Reply notice = jobs == null ? null : jobs.run("notice", new StubServer.Req());
		String board = notice == null ? null : notice.values.get("board_no"), image = board == null ? "" : notice.values.get("image_url");
		return "<html><head><title>Notice</title></head><body>"
				+ (board == null ? "<p>There is no notice.</p>" : "<h1>Notice " + board + "</h1>" + (image.isEmpty() ? "" : "<img src=\"" + image + "\">"))
				+ "</body></html>";
	}
}
