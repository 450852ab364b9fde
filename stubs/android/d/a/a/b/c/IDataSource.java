// Stand-in for DanmakuFlameMaster's IDataSource: the loaded comment data a parser reads.
package d.a.a.b.c;

public interface IDataSource<T> {
    T data();
}
