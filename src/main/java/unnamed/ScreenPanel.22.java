package unnamed;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Static helpers that load scenes, fill their views by fixed view ids, and push the pages.
 */
public final class ScreenPanel {

    private static int[][] iconGroups = {{10030, 10070, 10071}, {10031, 10068, 10069}, {10032, 10073, 10074},
            {10037, 10075, 10076}, {10038, 10077}, {10039, 10078}, {10040, 10079, 10080}};
    static String[] texts = ScreenPanel.textTable;

    private static Vector pending = new Vector<>();
    private Cache layout;
    private Hashtable properties;
    private Object data;
    private ScreenPanel parent;// 父页面
    private ScreenPanel child;
    private ActionHandler2 session;

    private int type;
    private int state = 0;

    private static short counter = 0;

    private Cache panel;

    /**
     * Fills the detail page from the controller's buff. Any exception is swallowed, so a failure
     * part-way leaves later views showing their previous content.
     */
    public static void refreshDetailView( ScreenPanel page ) {
        if ( page == null ) return;
        try {
            // 获取控制器
            PageNavigator controller = page.getController();
            if ( controller == null ) return;

            // 获取数据
            BuffHandler buff = controller.getBuff();
            if ( buff == null ) return;

            // 获取组件
            TextView namePanel = null;
            TextView goodsNumView = null;
            CheckBoxView goodsView = null;
            ButtonView iconPanel = null;
            TextView descView = null;
            TextView appendPanel = null;
            ListView nodeRows = null;
            // 名称
            namePanel = ( TextView ) page.findView( 12514 );
            if ( namePanel != null ) {
                String nameString = "";
                if ( buff != null && buff.detail != null ) {
                    nameString = buff.detail.name;
                }
                namePanel.setText( nameString );
            }
            // 品级图标
            goodsView = ( CheckBoxView ) page.findView( 12521 );
            if ( goodsView != null ) {
                if ( buff != null && buff.detail != null ) {
                    goodsView.setFrame( Images.gradeFrames, GameState.gradeFrame( true, buff.detail.grade ), 0, 3 );
                }

            }
            //图标
            iconPanel = ( ButtonView ) page.findView( 12515 );
            if ( iconPanel != null ) {
                IconRef icon = null;
                if ( buff != null && buff.detail != null ) {
                    icon = IconRef.load( buff.detail.iconId );
                    icon.setScaled( true );
                    iconPanel.setImage( icon );
                }
                iconPanel.setVisible( icon != null );
            }
            // 描述
            descView = ( TextView ) page.findView( 12517 );
            if ( descView != null ) {
                String desc = "";
                if ( buff != null && buff.detail != null ) {
                    desc = StringTable.text( buff.detail.descId );
                }
                descView.setText( desc );
            }
            // 增益文本
            appendPanel = ( TextView ) page.findView( 12518 );
            if ( appendPanel != null ) {
                String append = "";
                if ( buff != null && buff.detail != null ) {
                    append = buff.detail.hint;
                }
                appendPanel.setText( append );
            }


            //数量文本
            goodsNumView = ( TextView ) page.findView( 12519 );
            if ( goodsNumView != null ) {
                String string = "";
                if ( buff != null && buff.detail != null ) {
                    string = buff.detail.amount + "";
                }
                goodsNumView.setText( string );
            }

            //等级 
            LabelWidget levelPanel = ( LabelWidget ) page.findView( 12516 );
            // The label is hidden first and shown only after its text is set, so it stays hidden
            // if the detail is missing.
            if ( levelPanel != null ) {
                levelPanel.setVisible( false );
                if ( buff != null && buff.detail != null ) {
                    levelPanel.setText( String.valueOf( buff.detail.level ) );
                    levelPanel.setVisible( true );
                }
            }

            // 等级框
            LabelWidget dengjiPanel = ( LabelWidget ) page.findView( 12520 );
            if ( dengjiPanel != null ) {
                dengjiPanel.setVisible( false );
                if ( buff != null && buff.detail != null ) {
                    dengjiPanel.setText( String.valueOf( buff.detail.grade ) );
                    dengjiPanel.setVisible( true );
                }
            }

            // 数量框
            CheckBoxView quantityView = ( CheckBoxView ) page.findView( 12523 );
            if ( quantityView != null ) {
                quantityView.setVisible( buff != null && buff.detail != null );
                if ( buff != null && buff.detail != null ) {
                    quantityView.setCount( buff.detail.amount );
                }
            }

            Tile ff = ( TextView ) page.findView( 12524 );
            if ( ff != null ) {
                boolean iscd = buff != null && buff.detail != null;
                ff.setVisible( iscd );
            }



            // The buff is already known to be non-null here, so this panel is always shown.
            Tile dfd = ( Cache ) page.findView( 12522 );
            if ( dfd != null ) {

                boolean iscd = buff != null;
                dfd.setVisible( iscd );
            }


            // 当前选项文本
            TextView lebel = ( TextView ) page.findView( 12526 );
            if ( lebel != null ) {
                String string = "";
                if ( buff != null ) {
                    int selectIndex = buff.selectedIndex;
                    Vector ru = buff.getOptions();
                    // An out-of-range selectedIndex shows an empty option text instead of
                    // throwing.
                    string = ( ListUtil.outOfRange( selectIndex, ru ) ? ""
                            : ( String ) ru.elementAt( selectIndex ) );
                }
                lebel.setText( string );
            }

            // 获取节点列表
            nodeRows = page.findList( 12501 );
            if ( nodeRows == null ) return;

            // 刷新节点列表
            if ( nodeRows.focused == null )
                nodeRows.select( 0 );
            for ( int i = 0; i < nodeRows.childCount(); i++ ) {
                Cache qu = ( Cache ) nodeRows.getRow( i );
                if ( qu != null ) {
                    int index = i;
                    // Rows are matched to children by position. Rows past the end of the children,
                    // or all rows when there are none, get a null tag and hide their contents.
                    BuffHandler swf = ( buff.children == null ) || buff.children.isEmpty() ? null
                            : ( ListUtil.outOfRange( index, buff.children ) ? null
: ( BuffHandler ) buff.children.elementAt( index ) );
                    qu.setTag( swf );

                    CheckBoxView rowLine = ( CheckBoxView ) qu.findChild(
                            12509 );
                    if ( rowLine != null ) {
                        rowLine.setVisible( swf != null );
                        if ( swf != null ) {
                            rowLine.setCount( swf.amount );
                        }
                    }

                    Tile rowNode = ( TextView ) qu.findChild( 12510 );
                    if ( rowNode != null ) {
                        rowNode.setVisible( swf != null );
                    }

                    // 刷新节点详情
                    Cache rowDesc = ( Cache ) qu.findChild(
                            12513 );
                    if ( rowDesc != null ) {
                        // 是否显示节点详情
                        rowDesc.setVisible( swf != null );
                        // 更新名称
                        TextView rowName = ( TextView ) rowDesc.
                                findChild( 12503 );
                        if ( rowName != null ) {
                            String s = "";
                            if ( swf != null ) {
                                s = swf.name;
                            }
                            rowName.setText( s );
                        }
                        // 更新描述
                        TextView rowTip = ( TextView ) rowDesc.findChild(
                                12506 );
                        if ( rowTip != null ) {
                            String s = "";
                            if ( swf != null ) {
                                s = StringTable.text( swf.descId );
                            }
                            rowTip.setText( s );
                        }
                        // 更新提示
                        TextView rowLearnTip = ( TextView ) rowDesc
                                .findChild( 12507 );
                        if ( rowLearnTip != null ) {
                            String s = "";
                            if ( swf != null ) {
                                s = swf.hint;
                            }
                            rowLearnTip.setText( s );
                        }
                        // 更新等级
                        LabelWidget rowLevel = ( LabelWidget
                                ) rowDesc.findChild( 12505 );
                        if ( rowLevel != null ) {
                            // 0 is written even for empty rows so the label never keeps a previous
                            // row's level while hidden.
                            rowLevel.setText( String.valueOf(
                                    swf != null ? ( int ) swf.level : 0 ) );
                            rowLevel.setVisible( swf != null );
                        }

                        // 更新品级
                        LabelWidget rowRarity = ( LabelWidget
                                ) rowDesc.findChild( 12511 );
                        if ( rowRarity != null ) {
                            rowRarity.setText( String.valueOf(
                                    swf != null ? ( int ) swf.grade : 0 ) );
                            rowRarity.setVisible( swf != null );
                        }

                        // 更新图标
                        ButtonView rowIcon = ( ButtonView ) rowDesc.findChild(
                                12504 );
                        if ( rowIcon != null ) {
                            IconRef icon = null;
                            if ( swf != null ) {
                                icon = IconRef.load(
                                        swf.iconId );
                                icon.setScaled( true );
                                rowIcon.setImage( icon );
                            }
                            rowIcon.setVisible( icon != null );
                        }

                        CheckBoxView rowCost = ( CheckBoxView ) rowDesc
                                .findChild( 12512 );
                        if ( rowCost != null ) {
                            // With no child the frame is left as it was; only its surrounding
                            // panel is hidden.
                            if ( swf != null ) {
                                rowCost.setFrame( Images.gradeFrames, GameState.gradeFrame( true, swf.grade ), 0, 3 );
                            }
                        }
                    }
                }
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * Both arguments are required. If list 12601 is missing, the scene is loaded but never pushed.
     */
    public static void openEntryScreen( BuffHandler post, ScreenPanel parent ) {
        if ( post == null || parent == null ) return;
        ScreenPanel page = loadScene( 126 );
        // 获取控制器
        PageNavigator buffContollor = PageNavigator.of( page );
        // The controller starts with an empty item vector, and the row count comes from the
        // template list's child count.
        buffContollor.items = new Vector();
        // 获取节点列表
        Cache rows = page.findList( 12601 );
        if ( rows == null )
            return;

        buffContollor.setRowCount( rows.childCount() );

        // Only id, descId and title are copied from the buff; content and replies are left for the
        // controller to fill.
        Topic data = new Topic();

        data.id = post.id;
        data.descId = post.descId;
        data.title = post.name;


        buffContollor.setTopic( data );
        page.parent = parent;
        page.session = ActionHandler.createDefault();
        page.center();

        // Refresh runs before push, so the page is populated before it is shown.
        buffContollor.refresh();

        push( page );
    }

    /**
     * Fills the topic page. Rows with no reply get empty text so they do not keep text from an
     * earlier topic.
     */
    public static void refreshFolderView( ScreenPanel page ) {
        if ( page == null ) return;
        try {
            // 获取控制器
            PageNavigator controller = page.getController();
            if ( controller == null ) return;

            // 获取数据
            Topic sq = controller.getTopic();
            if ( sq == null ) return;

            // 获取组件
            TextView namePanel = null;
            CounterWidget goodsNumView = null;

            // 名称
            namePanel = ( TextView ) page.findView( 12603 );
            if ( namePanel != null ) {
                String nameString = "";
                if ( sq != null ) {
                    nameString = sq.title;
                }
                namePanel.setText( nameString );
            }

            // 内容
            goodsNumView = ( CounterWidget ) page.findView( 12604 );
            if ( goodsNumView != null ) {
                String string = "";
                if ( sq != null ) {
                    string = sq.content;
                }
                goodsNumView.setText( string );
            }

            // 获取节点列表
            ListView rows = page.findList(
                    12601 );
            if ( rows == null ) return;

            // 刷新节点列表
            if ( rows.focused == null )
                rows.select( 0 );
            for ( int i = 0; i < rows.childCount(); i++ ) {
                Tile qu = ( Cache ) rows.getRow( i );
                if ( qu != null ) {
                    Topic swf = sq.getReply( i );
                    qu.setTag( swf );
                    if ( swf != null ) {
                        ( ( CounterWidget
                                ) qu ).setText( Localizer.format( "%U楼、%U：%U", new String[] {
                            controller.getFloor( i ) + "",
                            swf.sender,
                            swf.message} ) );
                    } else {
                        ( ( CounterWidget ) qu ).setText( "" );
                    }
                }
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * The FocusMask is added as the page's layer before the role is drawn. Stats are updated only
     * after the page is pushed.
     */
    public static ScreenPanel createPlayScreen( Player character, int skillID ) {
        ScreenPanel page = loadScene( 127 );
        // 获取控制器
        PageNavigator buffContollor = PageNavigator.of( page );
        // 设置角色
        buffContollor.setRole( character );

        AttributePanel fightManager = new AttributePanel( character );
        page.session = fightManager;
        page.center();
        page.layout.addLayer( new Marker( ( byte ) 0 ) );

        AttributePanel.refreshRole( page, character, -1, true );

        push( page );

        //更新角色基本属性
        GameState.updateRole( character, 16384, false );
        return page;
    }

    /**
     * The prize view is filled with currency rows before the page is pushed.
     */
    public static void openRecordScreen( RecordData data ) {
        if ( null == data ) return;
        ScreenPanel page = loadScene( 128 );
        // 获取控制器
        PageNavigator controller = PageNavigator.of( page );
        controller.setRecord( data );

        page.session = ActionHandler.createDefault();
        page.center();
        page.layout.addLayer( new Marker( ( byte ) 0 ) );

        refreshPrizeView( page, true );

        push( page );
    }

    /**
     * @param page
     * @param recordRows 是否刷新货币奖励行
     */
    public static void refreshPrizeView( ScreenPanel page, boolean recordRows ) {
        if ( null == page ) return;

        try {
            // 获取控制器
            PageNavigator controller = page.getController();
            if ( null == controller ) return;

            RecordData data = controller.getRecord();
            if ( null == data ) return;

            TextView goldPanel = null;
            TextView levelPanel = null;
            CheckBoxView goodsPanel = null;

            // Views 12802 and 12803 both show current/total, e.g. "3/10".
            goldPanel = ( TextView ) page.findView( 12802 );
            if ( null != goldPanel )
                goldPanel.setText( "" + data.current + "/" + data.total );
            goldPanel = ( TextView ) page.findView( 12803 );
            if ( null != goldPanel )
                goldPanel.setText( "" + data.current + "/" + data.total );

            levelPanel = ( TextView ) page.findView( 12801 );
            if ( null != levelPanel )
                levelPanel.setText( "" + data.hits + "/" + data.hitTotal );
            // 进度条
            NumberWidget movePanel = ( NumberWidget ) page.findView( 12804 );
            if ( movePanel != null ) {
                movePanel.setProgress( data.total, data.current );
            }
            levelPanel = ( TextView ) page.findView( 12805 );
            if ( null != levelPanel )
                levelPanel.setText( "" + data.score );

            goldPanel = ( TextView ) page.findView( 12806 );
            if ( null != goldPanel )
                goldPanel.setText( "" + data.count );

            goldPanel = ( TextView ) page.findView( 12810 );
            if ( null != goldPanel ) {
                goldPanel.setText( data.note );
            }

            goodsPanel = ( CheckBoxView ) page.findView( 12809 );
            if ( null != goodsPanel ) {
                goodsPanel.setVisible( data.reward != null );
                // Without a reward, -1 is passed for both image and frame along with hiding the
                // sprite.
                goodsPanel.setItemImage( data.reward != null ? ( int ) data.reward.imageId : -1, data.reward != null ? ( int ) data.reward.frame : -1 );
            }

            // 货币奖励列表
            if ( recordRows ) {

                TextView bjcd = ( TextView ) page.findView( 12813 );
                ListView zj = page.findList( 12811 );
                if ( zj != null && bjcd != null ) {
                    // The list is cleared and reset before rebuilding, so repeated refreshes do
                    // not stack duplicate currency rows.
                    zj.removeAllRows();
                    zj.resetRows();

                    // Only positive amounts get a row, in the order copper, gold leaf, gold,
                    // tagged with currency types 2, 1 and 0. For example, copper 500 with zero
                    // gold leaf and gold gives a single row "500铜币" tagged with type 2 and amount
                    // 500.
                    if ( data.copper > 0 ) {
                        TextView row = ( TextView ) bjcd.copy();
                        Tile cell = row;
                        row.setText( data.copper + "铜币" );

                        RecordData dataother = new RecordData();
                        dataother.currencyType = 2;
                        dataother.amount = data.copper;
                        cell.setTag( dataother );
                        zj.addRow( cell );
                    }
                    if ( data.goldLeaf > 0 ) {
                        TextView row = ( TextView ) bjcd.copy();
                        Tile cell = row;
                        row.setText( data.goldLeaf + "金叶" );

                        RecordData dataother = new RecordData();
                        dataother.currencyType = 1;
                        dataother.amount = data.goldLeaf;
                        cell.setTag( dataother );
                        zj.addRow( cell );
                    }
                    if ( data.gold > 0 ) {
                        TextView row = ( TextView ) bjcd.copy();
                        Tile cell = row;
                        row.setText( data.gold + "黄金" );

                        RecordData dataother = new RecordData();
                        dataother.currencyType = 0;
                        dataother.amount = data.gold;
                        cell.setTag( dataother );
                        zj.addRow( cell );
                    }
                    if ( zj.focused == null ) {
                        zj.select( 0 );
                    }
                    zj.updateRows();
                }
            }
            //              原料列表
            Cache rowPanel = ( Cache ) page.findView( 12814 );
            ListView rows = page.findList( 12812 );
            if ( rows != null && rowPanel != null ) {
                // 删除列表所有行
                rows.removeAllRows();
                // 重置行数
                rows.resetRows();

                if ( data.materials != null && data.materials.size() > 0 ) {
                    for ( int i = 0; i < data.materials.size(); i++ ) {
                        // Each row is a fresh copy of template 12814. Null materials are skipped,
                        // so list positions can differ from material indices.
                        Cache row = ( Cache ) rowPanel.copy();

                        Material buffmp = ( Material ) data.materials.elementAt( i );
                        if ( ( buffmp != null ) ) {
                            boolean needChangePic = false;

                            CheckBoxView ass = ( CheckBoxView ) row.findChild( 12815 );
                            if ( ass != null ) {
                                needChangePic = true;
                                ass.setFrame( Images.materialFrames,
                                        buffmp.iconIndex - 1, 0, 3 );
                                ass.framed = true;
                                ass.setDimmed( !buffmp.done );
                            }
                            TextView giftPanel = ( TextView ) row.findChild( 12816 );
                            if ( giftPanel != null ) {
                                String cds = "";
                                // The check mark is added only when the row has no icon sprite.
                                // Rows with a sprite show completion by un-dimming it instead.
                                if ( !needChangePic && buffmp.done ) {
                                    cds = "\u00a0√";
                                }

                                giftPanel.setText( buffmp.name + cds );
                            }

                            // 绑定行数据
                            row.setTag( buffmp );
                            // 添加行
                            rows.addRow( row );
                        }
                    }
                }

                //原料列表更新
                rows.updateRows();
                // Focus is set only when nothing is focused. The previous focusIndex is restored
                // if there is one, otherwise the first row. This keeps the cursor in place across
                // refreshes that rebuild the rows.
                if ( rows.focused == null ) {// 如果当前没有焦点
                    // 把焦点置于之前的焦点处
                    if ( rows.focusIndex != -1 ) {
                        rows.select( rows.focusIndex );
                    } else {
                        rows.select( 0 );
                    }

                    // The focus mask is only retargeted when layer 0 is a FocusMask.
                    // openRecordScreen adds one before the first refresh, so that path is covered;
                    // a page without it just skips this step.
                    Object mask = page.layout.getLayer( 0 );
                    if ( mask != null && mask instanceof Marker ) {
                        // 设置焦点
                        if ( rows.isFocused() ) {
                            ( ( Marker ) mask ).setTarget( rows.focused );
                            ( ( Marker ) mask ).active = true;
                        }
                    }
                }
                // Stats are updated for Game.player, not for anything in the record. This runs
                // only when both the material list and its row template exist.
                Player qualifyCharacter = GameState.player;

                updateStats( page, qualifyCharacter, false );
            }
        } catch ( Exception e ) {
        }
    }

    public static void openFileListScreen( Vector rings ) {
        // Only a null vector is rejected, since size() is never negative. An empty vector still
        // opens the screen; the row rebuild below is skipped and the list keeps its template rows.
        if ( null == rings || rings.size() < 0 ) return;
        cd_loadComment:
        {
        }
        // 获取控制器
        ScreenPanel page = loadScene( 129 );
        PageNavigator controller = PageNavigator.of( page );
        controller.items = rings;

        page.session = ActionHandler.createDefault();
        page.center();

        if ( null != page ) {
            try {
                PageNavigator listController = page.getController();
                if ( null != listController ) {
                    //              环列表
                    ListView rows = page.findList( 12901 );
                    if ( null != rows ) {
                        //              进度圆环模板
                        Cache rowPanel = ( Cache ) page.findView( 12902 );
                        Vector data;
                        // Rows are rebuilt only when the row template exists and the items are
                        // non-empty. Otherwise the list is left exactly as the scene loaded it.
                        if ( null != rowPanel && ( ( data = ( Vector ) listController.items ) != null && data.size() > 0 ) ) {
                            // 删除列表所有行
                            rows.removeAllRows();
                            // 重置行数
                            rows.resetRows();

                            for ( int i = 0; i < data.size(); i++ ) {
                                RecordData di = ( RecordData ) data.elementAt( i );
                                if ( di != null ) {
                                    // 复制行
                                    Cache row = ( Cache ) rowPanel.copy();
                                    // A failed copy stops the whole loop, so later records get no
                                    // row, not just this one.
                                    if ( null == row ) break;

                                    //                      环左侧名称
                                    TextView title = ( TextView ) row.findChild( 12903 );
                                    if ( null != title )
                                        title.setText( Localizer.formatOne( "%U файлы", "" + di.count ) );

                                    //                      环左侧一
                                    CheckBoxView icon = ( CheckBoxView ) row.findChild( 12904 );
                                    if ( null != icon ) {
                                        Item2 ringItem = null;
                                        if ( null != di.items )
                                            ringItem = di.getItem( 0 );

                                        icon.setVisible( null != ringItem );
                                        icon.setTag( ringItem );
                                        icon.setItemImage
                                                (
                                                        null != ringItem ? ( int ) ringItem.imageId :
                                                        -1, null != ringItem ? ( int ) ringItem.frame :
                                                        -1 );

                                        icon.framed = true;
                                    }
                                    //                      环左侧二
                                    icon = ( CheckBoxView ) row.findChild( 12905 );
                                    if ( null != icon ) {
                                        Item2 ringItem = null;
                                        if ( null != di.items )
                                            ringItem = di.getItem( 1 );

                                        icon.setVisible( null != ringItem );
                                        icon.setTag( ringItem );
                                        icon.setItemImage(
                                                null != ringItem ? ( int ) ringItem.imageId : -1, null != ringItem ? ( int ) ringItem.frame : -1 );
                                        icon.framed = true;
                                    }
                                    //                      环右侧一
                                    icon = ( CheckBoxView ) row.findChild( 12906 );
                                    if ( null != icon ) {
                                        Item2 ringItem = null;
                                        if ( null != di.items )
                                            ringItem = di.getItem( 2 );

                                        icon.setVisible( null != ringItem );
                                        icon.setTag( ringItem );
                                        icon.setItemImage(
                                                null != ringItem ? ( int ) ringItem.imageId : -1, null != ringItem ? ( int ) ringItem.frame : -1 );
                                        icon.framed = true;
                                    }
                                    //                      环右侧二
                                    icon = ( CheckBoxView ) row.findChild( 12907 );
                                    if ( null != icon ) {
                                        Item2 ringItem = null;
                                        if ( null != di.items )
                                            ringItem = di.getItem( 3 );

                                        icon.setVisible( null != ringItem );
                                        icon.setTag( ringItem );
                                        icon.setItemImage(
                                                null != ringItem ? ( int ) ringItem.imageId : -1, null != ringItem ? ( int ) ringItem.frame : -1 );
                                        icon.framed = true;
                                    }
                                    // 添加行
                                    rows.addRow( row );
                                }
                            }

                            //环列表更新
                            rows.updateRows();
                            if ( rows.focused == null ) {// 如果当前没有焦点
                                rows.select( 0 );
                            }
                        }
                    }
                }
            } catch ( Exception e ) {
            }
        }

        // The page is pushed even when building the rows threw, because the catch above swallows
        // the exception. The screen can therefore open with a partial or empty ring list.
        push( page );
    }

    /**
     * Fills the lottery page; the row at selectIndex gets focus. An out-of-range index falls back
     * to the first row below.
     */
    public static void refreshLotteryView( ScreenPanel page, int selectIndex ) {
        if ( null == page ) return;

        try {
            // 获取控制器
            PageNavigator controller = page.getController();
            if ( null == controller ) return;

            Lottery lotteryPanel = controller.getLottery();
            if ( null == lotteryPanel ) return;

            // 活动
            CounterWidget activityView = ( CounterWidget ) page.findView(
                    16018 );
            if ( null != activityView )
                activityView.setText( lotteryPanel.title );

            TextView itemString = null;

            // 规则
            itemString = ( TextView ) page.findView( 16019 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.rules );

            // 抽奖次数
            itemString = ( TextView ) page.findView( 16021 );
            if ( null != itemString )
                itemString.setText( Localizer.formatOne( "抽奖次数：%U", lotteryPanel.usedDraws + "/" + lotteryPanel.maxDraws ) );


            // 活动消耗
            itemString = ( TextView ) page.findView( 16022 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.cost );
            // 中奖概率
            itemString = ( TextView ) page.findView( 16023 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.chance );

            // 奖励模式
            itemString = ( TextView ) page.findView( 16024 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.mode );

            // 金币奖励
            itemString = ( TextView ) page.findView( 16025 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.goldReward );

            // 积分奖励
            itemString = ( TextView ) page.findView( 16026 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.pointReward );

            // 继续参与奖励
            itemString = ( TextView ) page.findView( 16027 );
            if ( null != itemString )
                itemString.setText( lotteryPanel.bonusReward );

            // 获取节点列表
            ListView rows = page.findList(
                    16001 );
            if ( null == rows ) return;

            // 更新节点列表
            for ( int i = 0; i < rows.childCount(); i++ ) {
                CheckBoxView goodsView = ( CheckBoxView ) rows.getRow( i );
                if ( goodsView != null ) {
                    Lottery lottery = lotteryPanel.getPrize( i );
                    // A null prize leaves the row's image and tag as they were.
                    if ( lottery != null ) {
                        if ( lottery.isItem ) {
                            if ( lottery.item != null ) {
                                goodsView.setItemImage( lottery.item.imageId, lottery.item.frame );
                                goodsView.setCount( lottery.item.quantity );
                            }
                        } else {
                            // Non-item prizes use a one-based iconIndex into prizeFrames.
                            goodsView.setFrame( Images.prizeFrames,
                                    lottery.iconIndex - 1, 0, 3 );
                        }

                        // 绑定行数据
                        goodsView.setTag( lottery );
                    }

                    // 设置焦点
                    if ( i == selectIndex ) {
                        rows.select( i );
                    }
                }
            }

            if ( rows.focused == null ) {// 如果当前没有焦点
                // 设置焦点
                rows.select( 0 );
            }

            Object mask = page.layout.getLayer( 0 );
            if ( mask != null && mask instanceof Marker ) {
                // The mask follows the row at focusIndex, which is set by the selection above.
                Tile qu = rows.getRow( rows.focusIndex );
                ( ( Marker ) mask ).setTarget( qu );
                ( ( Marker ) mask ).active = true;
            }
        } catch ( Exception e ) {
        }
    }
}
